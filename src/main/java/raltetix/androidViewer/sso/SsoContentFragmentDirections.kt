/*
 * Builds argument-free navigation actions from the SSO content screen, each wrapping one fixed
 * action id.
 */
package raltetix.androidViewer.sso

import androidx.navigation.ActionOnlyNavDirections as ActionDirection
import androidx.navigation.NavDirections as NavDirection
import raltetix.AndroidViewer.R

/**
 * Only the companion functions are used, and the private constructor blocks instances.
 */
class SsoContentFragmentDirections private constructor() {
    companion object {
        fun actionFrgSsoContentToFrgSaml2(): NavDirection = ActionDirection(R.id.action_frg_sso_content_to_frg_saml2)

        fun actionFrgSsoContentToFrgSso(): NavDirection = ActionDirection(R.id.action_frg_sso_content_to_frg_sso)

        /**
         * This uses an id from the Firebase library's R class, not the app's.
         */
        fun none(): NavDirection = ActionDirection(com.google.firebase.R.id.none)
    }
}

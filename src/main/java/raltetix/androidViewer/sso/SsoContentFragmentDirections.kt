package raltetix.androidViewer.sso

import app.core.ActionDirection
import app.core.NavDirection
import raltetix.AndroidViewer.R

class SsoContentFragmentDirections private constructor() {
    companion object {
        fun actionFrgSsoContentToFrgSaml2(): NavDirection = ActionDirection(R.id.action_frg_sso_content_to_frg_saml2)

        fun actionFrgSsoContentToFrgSso(): NavDirection = ActionDirection(R.id.action_frg_sso_content_to_frg_sso)

        fun none(): NavDirection = ActionDirection(com.google.firebase.R.id.none)
    }
}

/*
 * Entry screen: it initializes SplashInitializer, shows a transparent splash with no transition
 * and immediately picks the next activity. The order is PrivacyPolicyActivity while privacy is not
 * agreed, then MainActivityForArc in a new task when an ARC feature is present, otherwise
 * MainActivity. The ARC check is stored in AppSession before routing, so later screens can read
 * it.
 */
package raltetix.androidViewer.login

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.core.AppSession
import app.core.Logger2
import app.core.PrivacyPolicyPrefs
import app.core.SplashInitializer
import raltetix.AndroidViewer.R

class RoutingActivity : AppCompatActivity() {

    private val arcFeature = "org.chromium.arc"
    private val deviceManagementFeature = "org.chromium.arc.device_management"

    private fun hasAnyFeature(vararg features: String): Boolean {
        val packageManager = packageManager
        // True when the package manager reports at least one of the given features; an empty list
        // gives false.
        return features.any(packageManager::hasSystemFeature)
    }

    private fun hasArcFeature(): Boolean = hasAnyFeature(arcFeature, deviceManagementFeature)

    private fun routeToNextScreen() {
        val prefs = PrivacyPolicyPrefs.INSTANCE.init(this)
        val needPrivacy = !prefs.isPrivacyAgreed()
        // Set before the privacy branch, so PrivacyPolicyActivity can read isArc when the user
        // agrees.
        AppSession.getInstance().isArc = hasArcFeature()
        Logger2.debug("startApp isARC : " + AppSession.getInstance().isArc)

        val intent = when {
            needPrivacy -> Intent(this, PrivacyPolicyActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            // Here the features are queried again rather than read from AppSession.isArc. This
            // branch finishes and removes the task itself and returns before the shared start
            // below.
            hasArcFeature() -> {
                startActivity(Intent(this, MainActivityForArc::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION))
                finishAndRemoveTask()
                return
            }
            else -> Intent(this, MainActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }

        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate and before routing, so it runs whichever screen comes next.
        SplashInitializer.init(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transparent_splash)

        // Passing 0 for both animations removes the transition into this screen.
        overridePendingTransition(0, 0)
        routeToNextScreen()
    }
}

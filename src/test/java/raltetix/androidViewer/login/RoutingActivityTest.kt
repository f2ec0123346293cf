package raltetix.androidViewer.login

import android.app.Activity
import android.os.Looper
import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import raltetix.AndroidViewer.R

/** ChromeOS: on an ARC device the launcher and the privacy policy open the ChromeOS form of the login screen. */
@RunWith(RobolectricTestRunner::class)
class RoutingActivityTest {
    private fun opened(activity: Activity): String {
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(activity).nextStartedActivity.component!!.className
    }

    @Test
    fun arcDeviceGetsTheChromeOsLogin() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature("org.chromium.arc", true)
        assertEquals(PrivacyPolicyActivity::class.java.name, opened(Robolectric.buildActivity(RoutingActivity::class.java).setup().get()))

        val policy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        policy.findViewById<Button>(R.id.btn_agree)!!.performClick()
        assertEquals(MainActivityForArc::class.java.name, opened(policy))
        assertEquals(MainActivityForArc::class.java.name, opened(Robolectric.buildActivity(RoutingActivity::class.java).setup().get()))
    }
}

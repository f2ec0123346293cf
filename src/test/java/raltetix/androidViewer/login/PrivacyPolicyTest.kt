package raltetix.androidViewer.login

import android.os.Looper
import android.widget.Button
import app.core.PrivacyPolicyPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import raltetix.AndroidViewer.R

/** The privacy policy: back leaves it unagreed; agreeing records it and opens the login screen, also on later launches. */
@RunWith(RobolectricTestRunner::class)
class PrivacyPolicyTest {
    /** The launcher activity: the screen it opens (it always finishes). */
    private fun launch(): String {
        val routing = Robolectric.buildActivity(RoutingActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(routing.isFinishing)
        return shadowOf(routing).nextStartedActivity.component!!.className
    }

    @Test
    fun agreeingRecordsItAndOpensLogin() {
        val prefs = PrivacyPolicyPrefs.INSTANCE.init(RuntimeEnvironment.getApplication())
        assertEquals(PrivacyPolicyActivity::class.java.name, launch())

        val back = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        back.onBackPressed()
        assertTrue(back.isFinishing)
        assertFalse(prefs.isPrivacyAgreed())
        assertEquals(PrivacyPolicyActivity::class.java.name, launch())

        val policy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        policy.findViewById<Button>(R.id.btn_agree)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(prefs.isPrivacyAgreed())
        assertEquals(MainActivity::class.java.name, shadowOf(policy).nextStartedActivity.component!!.className)
        assertTrue(policy.isFinishing)
        assertEquals(MainActivity::class.java.name, launch())
    }
}

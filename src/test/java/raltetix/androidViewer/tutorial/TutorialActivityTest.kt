package raltetix.androidViewer.tutorial

import android.content.Intent
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import raltetix.androidViewer.login.MainActivity

/** The tutorial runs its licence check first; the check (its stand-in always refuses) closes it. */
@RunWith(RobolectricTestRunner::class)
class TutorialActivityTest {
    @Test
    fun refusedLicenceClosesTheTutorial() {
        val intent = Intent(RuntimeEnvironment.getApplication(), TutorialActivity::class.java)
            .putExtra(MainActivity.TUTORIAL_TYPE, MainActivity.TYPE_PHONE)
        assertTrue(Robolectric.buildActivity(TutorialActivity::class.java, intent).setup().get().isFinishing)
    }
}

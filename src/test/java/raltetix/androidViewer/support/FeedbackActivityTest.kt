package raltetix.androidViewer.support

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.core.AppSession
import app.core.AppSettings
import app.core.FeedbackBindingBase
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import raltetix.AndroidViewer.R

/** Feedback: opened from About it shows the request form page, and its back button returns to About. */
@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    @Test
    fun opensTheRequestFormAndGoesBackToAbout() {
        val context = RuntimeEnvironment.getApplication()
        AppSettings.init(context, false)
        AppSession.init(context, true)

        val activity = Robolectric.buildActivity(FeedbackActivity::class.java, Intent().putExtra("about", true)).setup().get()
        val contents = activity.findViewById<ViewGroup>(R.id.contents_linearlayout)!!
        val binding = DataBindingUtil.getBinding<FeedbackBindingBase>(contents.getChildAt(contents.childCount - 1))!!
        assertTrue(shadowOf(binding.webView).lastLoadedUrl.contains("/requests/new"))

        activity.findViewById<View>(R.id.left_button)!!.performClick()
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}

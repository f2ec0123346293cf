package raltetix.androidViewer.about

import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.core.AboutBinding
import app.core.AppSession
import app.core.AppSettings
import app.core.ServerType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import raltetix.AndroidViewer.R

/** About/settings: a server address typed on the About screen is what the app uses once the screen is left. */
@RunWith(RobolectricTestRunner::class)
class AboutSettingsTest {
    @Test
    fun serverAddressTypedInAboutIsUsedAfterLeaving() {
        val context = RuntimeEnvironment.getApplication()
        AppSettings.init(context, false)
        AppSettings.get().serverType = ServerType.ServerTypeValue.SERVER
        AppSession.init(context, true)

        val controller = Robolectric.buildActivity(AboutActivity::class.java).setup()
        val contents = controller.get().findViewById<ViewGroup>(R.id.contents_linearlayout)!!
        val binding = DataBindingUtil.getBinding<AboutBinding>(contents.getChildAt(contents.childCount - 1))!!
        binding.executePendingBindings()
        // The server address field (two-way bound to the view model's server settings).
        binding.macEdit.setText("http://server.example:8080")
        ShadowLooper.idleMainLooper()
        controller.pause().stop()

        assertEquals("http://server.example:8080", AppSettings.get().serverCustomAddr)
        assertEquals("http://server.example:8080", AppSettings.get().host)
        assertEquals(8080, AppSettings.get().port)
    }
}

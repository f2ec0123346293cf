package raltetix.androidViewer.about

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.AppSession
import app.core.AppSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import raltetix.AndroidViewer.R

/** Licences: the list names each open-source library; a tapped entry opens its licence text. */
@RunWith(RobolectricTestRunner::class)
class LicenseListActivityTest {
    @Test
    fun tappedLibraryShowsItsLicence() {
        val context = RuntimeEnvironment.getApplication()
        AppSettings.init(context, false)
        AppSession.init(context, true)
        val names = context.resources.getStringArray(R.array.open_source_license_list)
        val texts = context.resources.getStringArray(R.array.open_source_license_text)

        val list = Robolectric.buildActivity(LicenseListActivity::class.java).setup().get()
        val recycler = list.findViewById<RecyclerView>(R.id.recycler_view_licenses)!!
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1000, 4000)
        assertEquals(names.size, recycler.adapter!!.itemCount)
        val row = recycler.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(names[1], row.findViewById<TextView>(R.id.tv_license_name)!!.text.toString())
        row.performClick()

        val started = shadowOf(list).nextStartedActivity
        assertEquals(LicenceActivity::class.java.name, started.component!!.className)
        val detail = Robolectric.buildActivity(LicenceActivity::class.java, started).setup().get()
        assertEquals(texts[1], detail.findViewById<TextView>(R.id.tv_licence_text)!!.text.toString())
    }
}

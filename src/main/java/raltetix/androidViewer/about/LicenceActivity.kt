package raltetix.androidViewer.about

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import raltetix.AndroidViewer.R
import raltetix.androidViewer.RVCommonActivity

/**
 * One open-source licence: the library named by "license_name" (an entry of
 * open_source_license_list) and the licence text at the same place in open_source_license_text.
 */
class LicenceActivity : RVCommonActivity() {
    override fun getScreenName(): String = "sc_license_detail"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val licenseName = intent.getStringExtra("license_name") ?: ""
        setContentView(R.layout.layout_common_bg_no_margin)
        setTitle(licenseName, true, false)
        setLeftButtonBackground(R.drawable.button_headerback)

        val container = findViewById<ViewGroup>(R.id.contents_linearlayout)
        layoutInflater.inflate(R.layout.activity_licence, container, true)

        val names = resources.getStringArray(R.array.open_source_license_list)
        val texts = resources.getStringArray(R.array.open_source_license_text)
        val index = names.indexOf(licenseName)
        findViewById<TextView>(R.id.tv_licence_text).text = if (index in texts.indices) texts[index] else ""
    }
}

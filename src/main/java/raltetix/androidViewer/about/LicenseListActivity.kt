/*
 * Shows the open-source license names from a string-array resource as a divided vertical list
 * inside the shared common background layout, and opens a detail screen for the tapped name.
 * onCreate sets up the header and inflates the list layout into the content container. It then
 * hands the adapter a click callback that leads to openLicenseDetail. The header back button goes
 * through the back-press dispatcher, and backPressed plays the left slide animation before
 * finishing.
 */
package raltetix.androidViewer.about

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.LicenseAdapter
import raltetix.AndroidViewer.R
import raltetix.androidViewer.RVCommonActivity

/**
 * 라이선스 목록 화면 Activity
 */
class LicenseListActivity : RVCommonActivity() {
    
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: LicenseAdapter
    
    override fun getScreenName(): String = "sc_license_details"

    override fun backPressed(): Boolean {
        startLeftSlideAnimation()
        finish()
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        setContentView(R.layout.layout_common_bg_no_margin)
        setTitle(R.string.license, true, false)
        setLeftButtonBackground(R.drawable.button_headerback)
        
        val container = findViewById<ViewGroup>(R.id.contents_linearlayout)
        // With attachToRoot true, inflate returns the container itself rather than the inflated
        // child, so the lookup below searches the whole container.
        val view = layoutInflater.inflate(R.layout.activity_license_list, container, true)
        
        // RecyclerView 초기화
        recyclerView = view.findViewById(R.id.recycler_view_licenses)
        recyclerView.layoutManager = LinearLayoutManager(this)
        
        // 구분선 추가
        val divider = DividerItemDecoration(this, LinearLayoutManager.VERTICAL)
        recyclerView.addItemDecoration(divider)
        
        // 어댑터 설정
    val stringArray = resources.getStringArray(R.array.open_source_license_list)
    // asList keeps the resource order, so rows appear exactly as listed in the string array.
    val licenses = stringArray.asList()
        
        // 어댑터 초기화
        adapter = LicenseAdapter(licenses) { licenseName ->
            openLicenseDetail(licenseName)
        }
        
        recyclerView.adapter = adapter

        // 좌측 back 버튼
        findViewById<ImageButton?>(R.id.left_button)?.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }
    
    private fun openLicenseDetail(licenseName: String) {
        // The tapped name is the only data passed on, under the "license_name" extra.
        val intent = Intent(this, LicenceActivity::class.java)
        intent.putExtra("license_name", licenseName)
        startActivity(intent)
        startRightSlideAnimation()
    }
    
}

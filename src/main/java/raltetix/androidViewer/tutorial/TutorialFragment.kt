/*
 * Shows a paged tutorial in a ViewPager2. Its content depends on the int intent extra
 * "typeTutorial": 1 or 2 selects a control-mode guide (2 for mouse, 1 for touch), and any other
 * value, including a missing extra, selects the general tutorial. onCreateView inflates the
 * matching layout, and onActivityCreated then fills that view with an adapter, an item list, an
 * indicator and toolbar handlers. One page callback, shared by both screens, moves the indicator
 * and logs an analytics screen name for each page. The control-mode screen also keeps a display
 * checkbox in shared preferences and mirrors it into AppConfig, while only the general screen
 * marks the tutorial as shown.
 */
package raltetix.androidViewer.tutorial

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ListAdapter
import androidx.viewpager2.widget.ViewPager2

import app.core.AppConfig
import app.core.Analytics
import app.core.SharedPrefs
import app.core.TutorialAdapter
import app.core.TutorialItem
import app.core.TutorialState

import raltetix.AndroidViewer.R
import raltetix.androidViewer.widget.BasicCheckBox
import raltetix.androidViewer.widget.IndicatorView

class TutorialFragment : Fragment() {
    /**
     * Assigned in the init block at the end of the class, and registered on whichever pager the
     * current mode shows.
     */
    private val pageListener: ViewPager2.OnPageChangeCallback

    /**
     * Preference file holding the two per-mode display flags, which onDisplayCheckedChanged writes
     * and the checkbox setup reads.
     */
    private val prefName = "guide.view"
    private val touchGuideKey = "istouchviewguide"
    private val cursorGuideKey = "iscursorviewguide"

    // Picks the control mode value (second) for touch or mouse tutorials, else the general one (first).
    private val pickByMode: (Any?, Any?) -> Any? = { first, second ->
        when (getTutorialType(0)) {
            1, 2 -> second
            else -> first
        }
    }

    // Picks the mouse value (second) in mouse mode, else the touch value (first).
    private val pickIfMouse: (Any, Any) -> Any = { first, second ->
        if (getTutorialType(1) == 2)
            second
        else first
    }

    /**
     * Runs after onCreateView, so the view lookups in the show methods find the inflated layout;
     * they use view?. and skip their setup if the view is null.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        showTutorialForMode()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflateViews(inflater, container)
    }

    /**
     * Returns the control-mode layout for tutorial type 1 or 2, else the general layout; every id
     * looked up later must exist in the layout returned here.
     */
    private fun inflateViews(inflater: LayoutInflater, container: ViewGroup?): View {
        return pickByMode(
                inflater.inflate(R.layout.fragment_tutorial, container, false),
                inflater.inflate(R.layout.fragment_control_mode_tutorial, container, false)
        ) as View
    }

    /**
     * Uses the same type test and default as pickByMode, so the screen setup matches the layout
     * that inflateViews chose.
     */
    private fun showTutorialForMode() {
        when (getTutorialType(0)) {
            1, 2 -> showControlModeTutorial()
            else -> showTutorialScreen()
        }
    }

    /**
     * General tutorial: the toolbar's navigation button closes the activity, and the indicator
     * count is set to the four items.
     */
    private fun showTutorialScreen() {
        val adapter: ListAdapter<TutorialItem, TutorialAdapter.Holder> = TutorialAdapter()
        val tutorialItems = tutorialItems()
        view?.apply {
            findViewById<Toolbar>(R.id.toolbar)?.apply {
                setNavigationOnClickListener { onNavigationClick(it) }
            }
            findViewById<ViewPager2>(R.id.vp_frgTutorial_tutorial)?.apply {
                this.adapter = adapter
                registerOnPageChangeCallback(pageListener)
            }
            findViewById<IndicatorView>(R.id.ind_frgTutorial_indicator)?.apply {
                count = tutorialItems.size
            }
        }
        // The list is submitted after the pager already holds the adapter; only this screen
        // records the tutorial as shown through TutorialState.
        adapter.submitList(tutorialItems)
        TutorialState.get(requireContext()).setTutorialShown(true)
    }

    private fun showControlModeTutorial() {
        val adapter: ListAdapter<TutorialItem, TutorialAdapter.Holder> = TutorialAdapter()
        // Type 2 gives the five mouse pages and anything else gives the four touch pages; the cast
        // is needed because pickIfMouse returns Any.
        val tutorialItems = pickIfMouse(touchTutorialItems(), mouseTutorialItems()) as List<TutorialItem>
        val prefs = SharedPrefs.get(requireContext(), prefName)
        view?.apply {
            findViewById<Toolbar>(R.id.toolbar)?.apply {
                // In this layout a toolbar menu item, not a navigation button, closes the
                // activity.
                setOnMenuItemClickListener { onStartMenuClick(it) }
            }
            findViewById<TextView>(R.id.tv_frgControlMode_title)?.apply {
                // Holds the resolved title text for the mode, not a resource id, which is why it
                // can be assigned to text directly.
                val titleResId = pickIfMouse("${resources.getString(R.string.guide_title_touch)}", "${resources.getString(R.string.guide_title_cursor)}")
                text = titleResId as CharSequence
            }
            findViewById<ViewPager2>(R.id.vp_frgControlTutorial_tutorials)?.apply {
                this.adapter = adapter
                registerOnPageChangeCallback(pageListener)
            }
            findViewById<IndicatorView>(R.id.ind_frgControlTutorial_indicator)?.apply {
                // The white indicator drawables are set only on this screen's indicator.
                animIndicatorId = R.drawable.anim_indicator_white
                animIndicatorReversId = R.drawable.anim_indicator_revers_white
                count = tutorialItems.size
            }
            findViewById<BasicCheckBox>(R.id.ch_frgControlMode_display)?.apply {
                // Starts from the stored flag for the mode; if that key has never been written,
                // the current AppConfig value is the default.
                isChecked = pickIfMouse(prefs.getBoolean(touchGuideKey, AppConfig.touchViewGuide), prefs.getBoolean(cursorGuideKey, AppConfig.cursorViewGuide)) as Boolean

                // Registered after isChecked is set, so the initial value above does not trigger a
                // preference write.
                setOnCheckedChangeListener { button, isChecked ->
                    onDisplayCheckedChanged(prefs, button, isChecked)
                }
            }
        }
        adapter.submitList(tutorialItems)
    }

    private fun onNavigationClick(view: View) {
        requireActivity().finish()
    }

    /**
     * Reads the mode from the hosting activity's intent; callers pass 0 where a missing extra
     * should mean the general tutorial and 1 where it should mean touch mode.
     */
    private fun getTutorialType(defaultValue: Int): Int {
        return requireActivity().intent.getIntExtra("typeTutorial", defaultValue)
    }

    /**
     * Only the last page is built with true as its final argument.
     */
    private fun tutorialItems(): List<TutorialItem> {
        return listOf(
                TutorialItem(R.layout.list_tutorial_item, R.drawable.img_tutorial01, R.string.tutorial_summary_1, R.string.tutorial_desc_1, false),
                TutorialItem(R.layout.list_tutorial_item, R.drawable.img_tutorial02, R.string.tutorial_summary_2, R.string.tutorial_desc_2, false),
                TutorialItem(R.layout.list_tutorial_item, R.drawable.img_tutorial03, R.string.tutorial_summary_3, R.string.tutorial_desc_3, false),
                TutorialItem(R.layout.list_tutorial_item, R.drawable.img_tutorial04, R.string.tutorial_summary_4, R.string.tutorial_desc_4, true)
        )
    }

    private fun touchTutorialItems(): List<TutorialItem> {
        return listOf(
                TutorialItem(R.layout.layout_touch_mode_tutorial),
                TutorialItem(R.layout.list_control_mode_tutorial_item, R.drawable.bg_guide_touchdetail01, R.string.guide_touch_detail01_title, R.string.guide_touch_detail01_content),
                TutorialItem(R.layout.list_control_mode_tutorial_item, R.drawable.bg_guide_touchdetail02, R.string.guide_touch_detail02_title, R.string.guide_touch_detail02_content),
                TutorialItem(R.layout.list_control_mode_tutorial_item, R.drawable.bg_guide_touchdetail04, R.string.guide_touch_detail04_title, R.string.guide_touch_detail04_content)
        )
    }

    private fun mouseTutorialItems(): List<TutorialItem> {
        return listOf(
                TutorialItem(R.layout.layout_mouse_mode_tutorial),
                TutorialItem(R.layout.list_control_mode_tutorial_item, R.drawable.bg_guide_cursordetail01, R.string.guide_cursor_detail01_title, R.string.guide_cursor_detail01_content),
                TutorialItem(R.layout.list_control_mode_tutorial_item, R.drawable.bg_guide_cursordetail02, R.string.guide_cursor_detail02_title, R.string.guide_cursor_detail02_content),
                TutorialItem(R.layout.list_control_mode_tutorial_item, R.drawable.bg_guide_cursordetail03, R.string.guide_cursor_detail03_title, R.string.guide_cursor_detail03_content),
                TutorialItem(R.layout.list_control_mode_tutorial_item, R.drawable.bg_guide_cursordetail04, R.string.guide_cursor_detail04_title, R.string.guide_cursor_detail04_content)
        )
    }

    /**
     * Both candidate names are computed before pickByMode chooses one. For example, with the type
     * missing, position 2 gives "sc_tutorial_03"; with type 2, position 4 gives
     * "sc_virtual_mouse_guide 05".
     */
    private fun openTutorialScreen(position: Int) {
        val screenName = pickByMode(tutorialScreenName(position), screenName(position)) as String
        Analytics.logScreen(requireActivity(), screenName)
    }


    /**
     * Positions outside 0..3 fall back to the class's simple name, as in the two lookups below.
     */
    private fun tutorialScreenName(position: Int): String {
        return when (position) {
            0 -> "sc_tutorial_01"
            1 -> "sc_tutorial_02"
            2 -> "sc_tutorial_03"
            3 -> "sc_tutorial_04"
            else -> TutorialFragment::class.java.simpleName
        }
    }

    private fun screenName(position: Int): String {
        return pickIfMouse(touchScreenName(position), mouseScreenName(position)) as String
    }

    private fun touchScreenName(position: Int): String {
        return when (position) {
            0 -> "sc_touch_guide 01"
            1 -> "sc_touch_guide 02"
            2 -> "sc_touch_guide 03"
            3 -> "sc_touch_guide 04"
            else -> TutorialFragment::class.java.simpleName
        }
    }

    /**
     * Has a fifth entry because the mouse guide has five pages, while the touch guide has four.
     */
    private fun mouseScreenName(position: Int): String {
        return when (position) {
            0 -> "sc_virtual_mouse_guide 01"
            1 -> "sc_virtual_mouse_guide 02"
            2 -> "sc_virtual_mouse_guide 03"
            3 -> "sc_virtual_mouse_guide 04"
            4 -> "sc_virtual_mouse_guide 05"
            else -> TutorialFragment::class.java.simpleName
        }
    }

    /**
     * Logs the start_rv event before closing the activity, and returns true to mark the click as
     * handled.
     */
    private fun onStartMenuClick(item: MenuItem): Boolean {
        val screenName = "start_rv"
        Analytics.logEvent(screenName)
        requireActivity().finish()
        return true
    }

    /**
     * Writes the flag for the current mode to preferences (asynchronously through apply) and to
     * AppConfig, so the in-memory value agrees; a type other than 1 or 2 changes nothing, and a
     * missing extra counts as touch.
     */
    private fun onDisplayCheckedChanged(prefs: SharedPreferences, button: CompoundButton, isChecked: Boolean) {
        when (getTutorialType(1)) {
            1 -> {
                prefs.edit()
                        .putBoolean(touchGuideKey, isChecked)
                        .apply()

                AppConfig.touchViewGuide = isChecked
            }
            2 -> {
                prefs.edit()
                        .putBoolean(cursorGuideKey, isChecked)
                        .apply()

                AppConfig.cursorViewGuide = isChecked
            }
        }
    }

    init {
        pageListener = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Each layout has its own indicator id, so the id is picked per mode. If no view
                // or no indicator is found, the lookup gives null and the selection is skipped.
                pickByMode(view?.findViewById<IndicatorView>(R.id.ind_frgTutorial_indicator), view?.findViewById<IndicatorView>(R.id.ind_frgControlTutorial_indicator)).let {
                    (it as IndicatorView?)?.selected = position
                }
                // Runs on every page selection, so returning to a page logs its screen again.
                openTutorialScreen(position)
            }
        }
    }
}

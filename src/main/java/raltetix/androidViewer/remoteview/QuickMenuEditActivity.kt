/*
 * Lets the user pick which quick menu entries appear, and saves the picks per connection id taken
 * from the launching intent. The adapter starts from the default entries, and each saved id is
 * then passed to `removeKey`. The toolbar save icon writes the adapter's current keys and closes
 * the screen. On back, the screen closes at once if the stored keys match the current ones.
 * Otherwise a save/don't-save dialog opens, and `eventDelivery` closes the screen after either
 * choice.
 */
package raltetix.androidViewer.remoteview

import dagger.hilt.android.AndroidEntryPoint
import raltetix.AndroidViewer.R
import raltetix.androidViewer.base.ViewerState
import app.core.QuickMenuAdapter
import app.core.QuickMenuDefaults
import app.core.QuickMenuEditBinding
import app.core.QuickMenuItem
import app.core.QuickMenuPreferences

/**
 * 빠른 메뉴 구성 액티비티
 */
@AndroidEntryPoint
class QuickMenuEditActivity : Hilt_QuickMenuEditActivity<QuickMenuEditBinding>() {
    companion object {
        const val EXTRA_GUID = "extra_guid"
        private const val MAX_ITEM_COUNT = 8
        private const val MIN_ITEM_COUNT = 1
        private const val SAVE_BUTTON_ID = 1
        private const val NOT_SAVE_BUTTON_ID = 2
    }

    /**
     * The setter replaces a missing extra with an empty string, so every
     * `QuickMenuPreferences.getInstance` call gets a non-null id.
     */
    private var guid: String? = null
        set(value) {
            field = value ?: ""
        }

    private val adapter: QuickMenuAdapter by lazy { QuickMenuAdapter() }

    override fun getScreenName() = "sc_edit_quick_menu"

    override fun getLayoutResId() = R.layout.quickmenu_edit_activity

    override fun initUi() {
        // The `ActiveState` callback runs the same unsaved-change check as the back key, while
        // `IdleState` saves unconditionally and closes without asking.
        setupToolbar(getString(R.string.quickmenu_edit_title),
                titlePanelVisibility = true to true,
                iconResources = R.drawable.button_headerback to R.drawable.button_headersave) { toolbarState ->
            when (toolbarState) {
                ViewerState.ActiveState.INSTANCE -> backPressed()
                ViewerState.IdleState.INSTANCE -> {
                    saveQuickMenu()
                    finish()
                }
            }
        }

        guid = intent.getStringExtra(EXTRA_GUID)
        // Labels are loaded before the adapter receives any items.
        QuickMenuItem.loadLabels(this)
        getViewBinding().recyclerView.adapter = adapter
        adapter.attachTo(getViewBinding().recyclerView)
        adapter.setItemLimitListener(quickMenuListener)
        // Defaults must be set before `loadItems`, because `loadItems` only calls `removeKey` on
        // whatever the adapter already holds.
        adapter.items = QuickMenuDefaults.defaults()
        loadItems()
    }

    private val quickMenuListener = object : QuickMenuAdapter.ItemLimitListener {

        // Refuses when the reported count is at or below `MIN_ITEM_COUNT`, so a count of 1 shows
        // the error toast and returns false, while 2 shows the removed toast and returns true.
        override fun canRemove(itemsCount: Int): Boolean {
            return if (itemsCount <= MIN_ITEM_COUNT) {
                showToast(R.string.msg_quickmenu_err_onemore)
                false
            } else {
                showToast(R.string.msg_quickmenu_removed)
                true
            }
        }

        // With `MAX_ITEM_COUNT` of 8, a reported count of 8 or more is refused with the exceed
        // toast, and 7 is allowed with the added toast.
        override fun canAdd(itemCount: Int): Boolean {
            return if (itemCount >= MAX_ITEM_COUNT) {
                showToast(R.string.msg_quickmenu_err_exceed)
                false
            } else {
                showToast(R.string.msg_quickmenu_added)
                true
            }
        }
    }

    private fun loadItems() {
        QuickMenuPreferences.getInstance(this, guid).quickMenus.forEach { id ->
            adapter.removeKey(id)
        }
    }

    /**
     * The stored list is replaced wholesale by the adapter's current keys.
     */
    private fun saveQuickMenu() {
        QuickMenuPreferences.getInstance(this, guid).quickMenus =
                adapter.currentKeys()
    }

    override fun backPressed(): Boolean {
        // Returns true only when it closes the screen itself; the dialog's result arrives later in
        // `eventDelivery`.
        return if (QuickMenuPreferences.getInstance(this, guid).matches(adapter.currentKeys())) {
            finish()
            true
        } else {
            showAlertDialog(null, getString(R.string.msg_quickmenu_issave), 0,
                    R.string.save, SAVE_BUTTON_ID, R.string.notsave, NOT_SAVE_BUTTON_ID)
            false
        }
    }

    /**
     * Every event closes the screen, and only `SAVE_BUTTON_ID` writes the keys first, so "don't
     * save" discards the edits.
     */
    override fun eventDelivery(event: Int) {
        when (event) {
            SAVE_BUTTON_ID -> {
                saveQuickMenu()
            }
        }
        finish()
    }

}

/*
 * Lets the user search approvers page by page, mark some of them, and hand the marked list plus an
 * admin-as-approver flag back to the caller when leaving. onCreate restores the incoming
 * selection, wires the scroll, search and text listeners, and starts the first load. requestPage
 * resets state for a new search and starts a thread. On that thread, loadApprovers calls
 * AgentService.searchApprovers and posts the rows to the main looper. A generation counter drops
 * replies that belong to a superseded search. Emptying the search field swaps the list back to the
 * saved first page of the default search.
 */
package raltetix.androidViewer.agent

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable.Creator
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.raltetix.data.response.ApproverSearchResponse

import app.core.AgentService
import app.core.AppSession
import app.core.ApprovalSearchItemBinding
import app.core.CodedException
import app.core.Logger2

import raltetix.AndroidViewer.R
import raltetix.androidViewer.RVCommonActivity

class SelectApproverActivity : RVCommonActivity() {
    /**
     * Last vertical offset seen, so the tree-wide scroll callback only acts when this list's own
     * offset has changed.
     */
    private var lastScrollOffset: Int = 0

    private val adapter = ApproverAdapter()

    /**
     * Passed in and returned under EXTRA_AGENT_INFO. toggleApprover matches entries by id, but
     * bind and the remove button use full data-class equality.
     */
    private val selectedApprovers = ArrayList<Approver>() // 선택된 승인자 정보
    private val initialApprovers = ArrayList<Approver>() // 초기 승인자 정보

    /**
     * Kept between pages so loadNextPage can pass null and keep querying the same text.
     */
    private var searchText = DEFAULT_SEARCH_TEXT
    private var currentPage = FIRST_PAGE
    /**
     * Once true, loadNextPage does nothing until requestPage starts a new first page.
     */
    private var isEndOfList = false
    @Volatile
    private var searchGeneration = 0

    private lateinit var viewSearchList: RecyclerView
    private lateinit var editSearchView: EditText // 검색 키워드

    override fun getScreenName(): String {
        return "sc_additional_approvers"
    }

    /**
     * Always reports RESULT_OK with the current selection and the checkbox state, whether the user
     * changed anything or not.
     */
    override fun backPressed(): Boolean {
        val result = Intent()
        result.putExtra(EXTRA_AGENT_INFO, selectedApprovers)
        result.putExtra(
            EXTRA_ADMIN_AS_APPROVER,
            findViewById<CheckBox>(R.id.chkAdminAsApprover).isChecked
        )
        setResult(RESULT_OK, result)

        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.approval_search)
        setTitle(getString(R.string.label_add_approver), true, false)
        setLeftButtonBackground(R.drawable.button_headerback)

        if (intent.hasExtra(EXTRA_AGENT_INFO)) {
            intent.getParcelableArrayListExtra<Approver>(EXTRA_AGENT_INFO)
                ?.let { selectedApprovers.addAll(it) }
        }

        if (intent.hasExtra(EXTRA_ADMIN_AS_APPROVER)) {
            findViewById<CheckBox>(R.id.chkAdminAsApprover).isChecked =
                intent.getBooleanExtra(EXTRA_ADMIN_AS_APPROVER, false)
        }

        // The header button goes through the dispatcher, so it ends in the same result handling as
        // the system back key.
        findViewById<View>(R.id.left_button).setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        viewSearchList = findViewById(R.id.listSearch)

        val lm = LinearLayoutManager(this)
        viewSearchList.setLayoutManager(lm)

        viewSearchList.setAdapter(adapter)
        // 목록 끝까지 스크롤하면 다음 페이지 로드
        viewSearchList.getViewTreeObserver().addOnScrollChangedListener(object :
            ViewTreeObserver.OnScrollChangedListener {
            override fun onScrollChanged() {
                if (lastScrollOffset != viewSearchList.computeVerticalScrollOffset()) {
                    lastScrollOffset = viewSearchList.computeVerticalScrollOffset()

                    // The listener fires only when the bottom is reached exactly: an offset of
                    // 1200, a height of 800 and a range of 2000 give 1200 + 800 == 2000, so the
                    // next page loads.
                    if ((lastScrollOffset + viewSearchList.getHeight()) == viewSearchList.computeVerticalScrollRange()) {
                        loadNextPage()
                    }
                }
            }
        })

        editSearchView = findViewById(R.id.etSearchText)

        findViewById<View>(R.id.btnSearch).setOnClickListener {
            // An explicit search always restarts from FIRST_PAGE, which clears the list and
            // invalidates pending pages.
            requestPage(editSearchView.getText().toString(), FIRST_PAGE)
        }

        editSearchView.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Returning true consumes the search action; other IME actions fall through to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    requestPage(v!!.getText().toString(), FIRST_PAGE)

                    return true
                }

                return false
            }
        })

        editSearchView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This only fires when the text becomes empty. It passes false because the field
                // is already empty.
                if (s != null && s.length == 0) {
                    refreshSelection(false)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // Started off the main thread. requestPage posts its adapter changes to the main looper
        // and runs the network call on its own thread.
        Thread(Runnable {
            loadInitialPage()
        }).start()
    }

    private fun loadInitialPage() {
        showProgressHandler()
        try {
            requestPage(DEFAULT_SEARCH_TEXT, FIRST_PAGE)
        } catch (e: CodedException) {
            showErrorDialog(e)
        } finally {
            hideProgressHandler()
        }
    }

    private fun loadNextPage() {
        // Passing null keeps searchText unchanged, so later pages continue the current query.
        if (!isEndOfList) {
            requestPage(null, currentPage + 1)
        }
    }

    private fun requestPage(text: String?, page: Int) {
        if (text != null) {
            searchText = text
        }

        // A new first page resets the end flag, advances the generation and clears the adapter on
        // the main thread before the load thread starts. For example, generation 3 becomes 4, so a
        // page-2 reply captured under 3 is ignored.
        if (page == FIRST_PAGE) {
            isEndOfList = false
            searchGeneration++
            Handler(Looper.getMainLooper()).post {
                adapter.clearItems()
                adapter.notifyDataSetChanged()
            }
        }

        Thread(Runnable {
            loadApprovers(page)
        }).start()
    }

    /**
     * Runs on a background thread. Only the view-state call and the posted block touch the UI.
     */
    private fun loadApprovers(page: Int) {
        showProgressHandler()
        val generation = searchGeneration
        try {
            val result: ApproverSearchResponse =
                AgentService.searchApprovers(searchText, page)
            // An empty reply shows the no-result view and leaves the adapter, currentPage and
            // isEndOfList as they were.
            if (result.users.isEmpty()) {
                setViewState( /*info*/false,  /*noresult*/true,  /*added*/false,  /*list*/false)
            } else {
                // 첫 번째 항목은 그대로 두고 나머지는 이름순으로 정렬
                val approvers = ArrayList<Approver>()
                // take(1) and drop(1) pin the server's first row. For example, users named C, B, A
                // come out as C, A, B. sortedBy places a null name before any non-null name.
                for (item in result.users.take(1) + result.users.drop(1).sortedBy { it.name }) {
                    approvers.add(
                        Approver(
                            item.id,
                            item.name,
                            item.department,
                            item.email
                        )
                    )
                }

                val handler: Handler = Handler(Looper.getMainLooper())
                handler.post(Runnable {
                    // A newer first-page request has happened since this load began, so these rows
                    // belong to an old query.
                    if (generation != searchGeneration) return@Runnable
                    approvers.forEach { adapter.addItem(it) }
                    // The first page of the default search is what an emptied search field shows.
                    if (page == FIRST_PAGE && searchText == DEFAULT_SEARCH_TEXT) initialApprovers.run { clear(); addAll(approvers) }
                    // The end is reached once the shown rows cover the server total. With 20 rows
                    // shown and totalCount 45 loading continues; when the third page brings the
                    // count to 45, it stops.
                    isEndOfList = adapter.itemCount >= result.totalCount
                    // The server's page number is used, so the next scroll asks for result.page +
                    // 1.
                    currentPage = result.page

                    showList()
                    adapter.notifyDataSetChanged()
                })
            }
        } catch (e: CodedException) {
            showErrorDialog(e)
        } finally {
            hideProgressHandler()
        }
    }

    /**
     * Flips one row's selection. Every entry with the same id is removed, or the item is added if
     * none matches. notifyItemChanged rebinds that row so its selected state updates.
     */
    private fun toggleApprover(position: Int) {
        val item: Approver = adapter.getItem(position)
        val filterApprover: Int = selectedApprovers.count {
            it.id.equals(item.id)
        }
        if (filterApprover != 0) {
            selectedApprovers.removeAll { it.id.equals(item.id) }
            Logger2.log("Remove Approver : $item")
        } else {
            Logger2.log("Add Approver : $item")
            selectedApprovers.add(item)
        }
        adapter.notifyItemChanged(position)
    }

    private fun showInfo() {
        setViewState( /*info*/true,  /*noresult*/false,  /*added*/false,  /*list*/false)
    }

    private fun showList() {
        setViewState( /*info*/false,  /*noresult*/false,  /*added*/false,  /*list*/true)
    }

    private fun showNoResult() {
        setViewState( /*info*/false,  /*noresult*/true,  /*added*/false,  /*list*/false)
    }

    private fun showAdded() {
        setViewState( /*info*/false,  /*noresult*/false,  /*added*/true,  /*list*/false)
    }

    /**
     * Posted to the main looper so background threads can call it. Each panel flagged true becomes
     * VISIBLE and every other one becomes GONE.
     */
    private fun setViewState(info: Boolean, noResult: Boolean, added: Boolean, list: Boolean) {
        val handler: Handler = Handler(Looper.getMainLooper())
        handler.post(Runnable {
            findViewById<View>(R.id.layoutSearchMessage).visibility =
                if (info) View.VISIBLE else View.GONE
            findViewById<View>(R.id.listSearch).visibility =
                if (list) View.VISIBLE else View.GONE
            findViewById<View>(R.id.layoutSelectedApprover).visibility =
                if (added) View.VISIBLE else View.GONE
            findViewById<View>(R.id.layoutSearchNoResult).visibility =
                if (noResult) View.VISIBLE else View.GONE
        })
    }

    private fun refreshSelectionWithEdit() {
        refreshSelection(true)
    }

    /**
     * Restores the saved first page instead of querying again. When initEdit is true, the search
     * text is cleared on the next main-loop pass.
     */
    private fun refreshSelection(initEdit: Boolean) {
        if (initEdit) {
            Handler(Looper.getMainLooper()).post {
                editSearchView.setText("")
            }
        }
        adapter.setItems(initialApprovers)
        adapter.notifyDataSetChanged()
        // Marks the list as ended, so scrolling the restored page cannot append server pages onto
        // it.
        isEndOfList = true
        showList()
    }

    /**
     * Rebuilds the selected-approver rows from scratch on the main thread, then switches to the
     * added panel, which hides the search list.
     */
    private fun updateAddedApprovers() {
        val handler: Handler = Handler(Looper.getMainLooper())
        handler.post(Runnable {
            val layoutApprover: LinearLayout =
                findViewById<LinearLayout>(R.id.layoutApproverAdded)
            layoutApprover.removeAllViews()
            for (item in selectedApprovers) {
                val itemView: View = LayoutInflater.from(this)
                    .inflate(R.layout.approval_selected_item, layoutApprover, false)
                itemView.findViewById<TextView>(R.id.txtApproverLabel).text = item.name
                itemView.findViewById<TextView>(R.id.txtApproverDepart).text = item.department
                itemView.findViewById<TextView>(R.id.txtApproverSubLabel).text = item.email
                val btnRemove: ImageView = itemView.findViewById<ImageView>(R.id.btnRemove)
                // The tag carries the row's Approver. The click removes the equal entry and
                // returns to the restored list with the search field cleared.
                btnRemove.tag = item
                btnRemove.setOnClickListener { v: View ->
                    if (v.tag is Approver) {
                        val target: Approver = v.tag as Approver
                        selectedApprovers.remove(target)
                        refreshSelectionWithEdit()
                    }
                }
                layoutApprover.addView(itemView)
            }

            val layoutAdminAsApprover: ViewGroup =
                findViewById(R.id.layoutAdminAsApprover)
            // The admin-as-approver row appears only when the app property enables it.
            layoutAdminAsApprover.setVisibility(
                if (AppSession.getInstance().appProperty.isAdminAsApproverEnabled()) View.VISIBLE else View.GONE
            )

            showAdded()
        })
    }

    /**
     * Data-class equality compares all four fields, which is what contains and remove rely on.
     */
    data class Approver(
        val id: String?,
        val name: String?,
        val department: String?,
        val email: String?
    ) : Parcelable {

        /**
         * Reads the fields in the same order writeToParcel writes them: id, name, department,
         * email. Changing either order breaks unparcelling.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(name)
            parcel.writeString(department)
            parcel.writeString(email)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<Approver> = object : Creator<Approver> {
                override fun createFromParcel(parcel: Parcel): Approver {
                    return Approver(parcel)
                }

                override fun newArray(size: Int): Array<Approver?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    private inner class ApproverViewHolder(private val binding: ApprovalSearchItemBinding) :
        RecyclerView.ViewHolder(binding.getRoot()) {
        fun bind(item: Approver) {
            binding.setApprover(item)
            // Selection is shown by full equality, so an entry with the same id but different
            // fields is not marked.
            binding.setSelected(selectedApprovers.contains(item))
            // The adapter position is read at click time, not bind time, so it stays current after
            // rows are added or cleared.
            itemView.setOnClickListener(View.OnClickListener { v: View? ->
                toggleApprover(
                    this.getAdapterPosition()
                )
            })
        }
    }

    private inner class ApproverAdapter : RecyclerView.Adapter<ApproverViewHolder>() {
        /**
         * Owned by the adapter. Its mutators do not notify, so every caller follows them with a
         * notify call.
         */
        private val dataList: ArrayList<Approver> = ArrayList<Approver>()
        fun clearItems() {
            dataList.clear()
        }

        fun getItem(position: Int): Approver {
            return dataList.get(position)
        }

        fun addItem(approver: Approver) {
            dataList.add(approver)
        }

        /**
         * Copies the elements, so a later clearItems empties only dataList and leaves the source
         * list, such as initialApprovers, intact.
         */
        fun setItems(newList: List<Approver>) {
            dataList.clear()
            dataList.addAll(newList)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ApproverViewHolder {
            val binding: ApprovalSearchItemBinding =
                ApprovalSearchItemBinding.inflate(
                    LayoutInflater.from(parent.getContext()),
                    parent,
                    false
                )
            return ApproverViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ApproverViewHolder, position: Int) {
            val item: Approver = dataList.get(position)
            holder.bind(item)
        }

        override fun getItemCount(): Int {
            return dataList.size
        }
    }

    companion object {
        /**
         * Intent keys shared with the caller for both the incoming and the returned selection.
         */
        const val EXTRA_AGENT_INFO: String = "extra_agent_info"
        const val EXTRA_ADMIN_AS_APPROVER: String = "extra_admin_as_approver"

        private const val DEFAULT_SEARCH_TEXT: String = ""

        /**
         * Page numbering starts at 1; requestPage compares against this value to detect a fresh
         * search.
         */
        private const val FIRST_PAGE: Int = 1
    }
}

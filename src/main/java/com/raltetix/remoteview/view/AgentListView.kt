/*
 * Shows a vertical list of groups and agents taken from an AgentListManager, with section headers,
 * right-swipe handling and four empty-state views. reload() copies the manager's group and agent
 * lists into local lists on the main looper, and AgentAdapter reads those lists by flat position.
 * It then picks which of the list, empty, group-empty or search-empty views is visible and reports
 * that to the Listener. Taps, scrolling to the end of the list and swipes are passed on to the
 * Listener. A right swipe on an agent row adds the agent to swipedAgents and calls onAgentSwiped
 * on a worker thread; when that call returns the agent is removed and the list is rebound, which
 * animates the row's loading area closed.
 */
package com.raltetix.remoteview.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import decorder.model.AgentInfo
import kotlin.math.min
import app.core.AgentHelper
import app.core.AgentListManager
import app.core.AppSession
import app.core.ListInfo
import app.core.Logger2
import app.core.TextUtils2
import raltetix.AndroidViewer.R

class AgentListView : RelativeLayout {
    /**
     * Callbacks to the host. Of these, onAgentSwiped is the only one called off the main thread:
     * it runs on the worker thread that swipeAgent starts, so implementations may block there.
     */
    interface Listener {
        fun onGroupClick(listInfo: ListInfo)
        fun onAgentClick(agentInfo: AgentInfo)
        fun onAgentDetail(agentInfo: AgentInfo)
        fun onAgentSwiped(agentInfo: AgentInfo)
        fun onLoadMore()
        fun onListVisibilityChanged(flag: Boolean)
    }

    private lateinit var touchHelper: ItemTouchHelper
    /**
     * Read on each click, scroll and swipe. A null listener means these events are dropped
     * silently.
     */
    var listener: Listener? = null
    /**
     * Must be set before reload(). Otherwise reload() only logs a warning and leaves the list as
     * it is.
     */
    var listManager: AgentListManager? = null
    /**
     * Local copies of the manager's group and agent lists, replaced on the main looper by
     * reload(). getItem, getItemCount and indexOfItem all compute positions from them.
     */
    private val groups = ArrayList<ListInfo>()
    private val groupBuffer = ArrayList<ListInfo>()
    private val agentList = ArrayList<AgentInfo>()
    private val agentBuffer = ArrayList<AgentInfo>()
    /**
     * Agents whose swipe action is still running. Both the main thread and swipeAgent's worker
     * thread touch this list, so every access locks on the list itself.
     */
    private val swipedAgents = ArrayList<AgentInfo>()
    private val adapter = AgentAdapter()
    private val swipeCallback = SwipeTouchCallback()
    private lateinit var viewAgentList: RecyclerView
    private lateinit var viewEmptyList: View
    private lateinit var viewGroupEmpty: View
    private lateinit var viewSearchEmpty: View
    /**
     * Width in pixels that a swiped row's loading area opens to. It is set once in initView and
     * also caps the drag width in onChildDraw.
     */
    private var swipeThreshold = 0

    /**
     * Base holder. The companion constants match the view types that getItemViewType returns and
     * onCreateViewHolder expects.
     */
    private open class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            const val TYPE_HEADER = 1
            const val TYPE_GROUP = 2
            const val TYPE_AGENT = 3
        }
    }

    private class SectionViewHolder(itemView: View) : ItemViewHolder(itemView) {
        val sectionName: TextView
        val sectionCount: TextView

        init {
            sectionName = itemView.findViewById(R.id.txtSectionName)
            sectionCount = itemView.findViewById(R.id.txtSectionCount)
        }
    }

    private inner class GroupViewHolder(itemView: View) : ItemViewHolder(itemView) {
        val layout: View
        val groupName: TextView
        val groupCount: TextView

        init {
            layout = itemView.findViewById(R.id.layoutGroupItem)
            // group is assigned in onBindViewHolder, so a click always reaches a holder that has
            // already been bound to a group.
            layout.setOnClickListener { if (listener != null) listener!!.onGroupClick(group!!) }
            groupName = itemView.findViewById(R.id.txtGroupName)
            groupCount = itemView.findViewById(R.id.txtGroupCount)
        }

        var group: ListInfo? = null
    }

    private inner class AgentViewHolder(itemView: View) : ItemViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.txtAgentName)
        val osName: TextView = itemView.findViewById(R.id.txtAgentOsName)
        val ip: TextView = itemView.findViewById(R.id.txtAgentIp)
        val explain: TextView = itemView.findViewById(R.id.txtAgentExplain)
        val icon: ImageView = itemView.findViewById(R.id.imgAgentIcon)
        /**
         * Tapping the main area reports onAgentDetail, and tapping the detail area reports
         * onAgentClick. Both use the agent from the last bind.
         */
        val mainLayout: RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.layoutItemMain).apply {
            setOnClickListener {
                listener?.onAgentDetail(agent!!)
            }
        }
        val detailLayout: RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.layoutListDetail).apply {
            setOnClickListener {
                listener?.onAgentClick(agent!!)
            }
        }
        val loadingLayout: LinearLayout = itemView.findViewById(R.id.layoutLoading)
        val loadingImage: ImageView = itemView.findViewById(R.id.imgLoading)
        var agent: AgentInfo? = null
        /**
         * Flat adapter position recorded at bind time. It is handed to swipeAgent along with the
         * agent.
         */
        var itemPosition = 0
    }

    /**
     * Flattens the groups and agents into one list with view types 1 (section header), 2 (group)
     * and 3 (agent). getItem converts a flat position back to the object it stands for.
     */
    private inner class AgentAdapter : RecyclerView.Adapter<ItemViewHolder>() {
        // Items: group section header and groups (only when there are groups),
        // then the computer section header followed by the agents.
        private fun getItem(position: Int): Any {
            // Example with 2 groups and 3 agents: 0 is the group header, 1 and 2 are groups, 3 is
            // the computer header and 4 to 6 are agents. The computer header's count comes from
            // getAgentCount(), not from agentList.size.
            var pos = position
            if (!groups.isEmpty()) {
                if (pos == 0) {
                    return SectionInfo(context.getString(R.string.group), groups.size)
                }
                pos--
                if (pos < groups.size) {
                    return groups[pos]
                }
                pos -= groups.size
            }
            if (pos == 0) {
                return SectionInfo(context.getString(R.string.computer), listManager?.getAgentCount() ?: 0)
            }
            // pos 0 is the computer header, so the first agent sits at pos 1.
            return agentList[pos - 1]
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = getItem(position)
            if (holder is SectionViewHolder && item is SectionInfo) {
                holder.sectionName.text = item.title
                holder.sectionCount.text = item.count.toString()
            } else if (holder is GroupViewHolder && item is ListInfo) {
                holder.groupName.text = item.name
                // Shows "(online/total)" when either count parses to a positive number. For
                // example, "3" and "10" give "(3/10)". If both are zero or cannot be parsed, the
                // text is empty.
                holder.groupCount.text =
                    if (TextUtils2.parseIntOr(item.onlineCount, 0) > 0 || TextUtils2.parseIntOr(item.totalCount, 0) > 0) {
                        "(" + item.onlineCount + "/" + item.totalCount + ")"
                    } else {
                        ""
                    }
                holder.group = item
            } else if (holder is AgentViewHolder && item is AgentInfo) {
                // True when this holder is being rebound to the same agent, that agent's swipe has
                // finished, and the loading area is still open. This is the rebind that swipeAgent
                // triggers after onAgentSwiped returns.
                val expired =
                    item == holder.agent && !synchronized(swipedAgents) { swipedAgents.contains(item) } && holder.loadingLayout.width > 0
                holder.agent = item
                holder.itemPosition = position
                holder.icon.setImageResource(AgentHelper.getAgentIconResId(item))
                holder.name.text = item.agentName
                holder.explain.visibility =
                    if (item.deviceType.length == 0) GONE else VISIBLE
                holder.explain.text = item.deviceType
                holder.osName.visibility =
                    if (item.osName.length == 0 || AgentHelper
                            .hasExpiredFlag(item)
                    ) GONE else VISIBLE
                holder.osName.text = item.osName
                if (AppSession.getInstance().appProperty.isShowIp()) {
                    holder.ip.visibility = VISIBLE
                    holder.ip.text = item.localIp
                } else {
                    holder.ip.visibility = GONE
                }
                // A row whose swipe is still running keeps its loading area open at
                // swipeThreshold. Every other row collapses to 0.
                val width = if (synchronized(swipedAgents) { swipedAgents.contains(item) }) swipeThreshold else 0
                if (expired) {
                    // Shrinks the loading area from its current width down to 0. Each animation
                    // frame posts the width change to the main looper.
                    ValueAnimator.ofInt(holder.loadingLayout.width, 0).apply {
                        addUpdateListener { updated ->
                            Handler(Looper.getMainLooper()).post {
                                val layout = (holder as AgentViewHolder).loadingLayout
                                val params = holder.loadingLayout.layoutParams
                                params.width = updated.animatedValue as Int
                                layout.layoutParams = params
                            }
                        }
                        start()
                    }
                } else {
                    val params = holder.loadingLayout.layoutParams
                    params.width = width
                    holder.loadingLayout.layoutParams = params
                    // The spinner only rotates while the loading area is open. fillAfter keeps the
                    // final rotation when the animation ends.
                    if (width > 0) {
                        val loadingAnim = AnimationUtils.loadAnimation(context, R.anim.rotate)
                        loadingAnim.fillAfter = true
                        holder.loadingImage.startAnimation(loadingAnim)
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val holder: ItemViewHolder
            // Maps view types to layouts: 1 gives a section header, 2 a group row and 3 an agent
            // row. Any other type gets a plain holder wrapping the parent.
            if (viewType != 1) {
                if (viewType != 2) {
                    if (viewType != 3) {
                        holder = ItemViewHolder(parent)
                    } else {
                        val itemView = LayoutInflater.from(context).inflate(R.layout.agent_listitem, parent, false)
                        holder = AgentViewHolder(itemView)
                    }
                } else {
                    val itemView = LayoutInflater.from(context).inflate(R.layout.agent_listgroup, parent, false)
                    holder = GroupViewHolder(itemView)
                }
            } else {
                val itemView = LayoutInflater.from(context).inflate(R.layout.agent_listheader, parent, false)
                holder = SectionViewHolder(itemView)
            }
            return holder
        }

        /**
         * Each non-empty list adds one header. For example, 2 groups and 3 agents give 3 + 4 = 7
         * rows. With no agents, the computer header is not counted.
         */
        override fun getItemCount(): Int {
            return (if (groups.isEmpty()) {
                0
            } else {
                groups.size + 1
            }) + (if (agentList.isEmpty()) {
                0
            } else {
                agentList.size + 1
            })
        }

        override fun getItemViewType(position: Int): Int {
            val item = getItem(position)
            return if (item is SectionInfo) {
                1
            } else if (item is ListInfo) {
                2
            } else if (item is AgentInfo) 3 else 0
        }
    }

    private class SectionInfo(val title: String, val count: Int)

    /**
     * Both constructors run initView, so the layout and swipe handling are ready as soon as the
     * view is inflated.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        // The helper must exist before the RecyclerView is configured below, because it is
        // attached inside the apply block.
        touchHelper = ItemTouchHelper(swipeCallback)
        var view = LayoutInflater.from(context).inflate(R.layout.agent_list, this, true)
        val listView = view.findViewById<RecyclerView>(R.id.listAgents).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@AgentListView.adapter
            touchHelper.attachToRecyclerView(this)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    (recyclerView.layoutManager as? LinearLayoutManager)
                        ?.findLastCompletelyVisibleItemPosition()
                        ?.run {
                            // Fires every time a scroll event ends with the last row fully
                            // visible. It can therefore be called several times while the user
                            // stays at the bottom.
                            if (this >= (this@AgentListView.adapter.itemCount - 1)) {
                                listener?.onLoadMore()
                            }
                        }
                }
            })
        }
        viewAgentList = listView
        viewEmptyList = findViewById(R.id.layout_listempty)
        viewGroupEmpty = findViewById(R.id.txtGroupEmpty)
        viewSearchEmpty = findViewById(R.id.layoutEmptySearch)

        // The opened area fits the refresh-processing bitmap plus a margin_4 gap on each side. For
        // example, a 48 px bitmap with an 8 px margin gives 64 px.
        swipeThreshold = BitmapFactory.decodeResource(context.resources, R.drawable.btn_header_refresh_processing)
            .width + context.resources.getDimensionPixelSize(R.dimen.margin_4) * 2
    }

    /**
     * Marks the agent as swiped and runs onAgentSwiped on a new thread so the UI thread does not
     * wait. When the callback returns, the agent is unmarked and the whole list is rebound on the
     * main looper. That rebind takes the expired branch in onBindViewHolder and animates the
     * loading area closed.
     */
    private fun swipeAgent(agentInfo: AgentInfo, position: Int) {
        val info = agentInfo
        synchronized(swipedAgents) {
            swipedAgents.add(info)
        }
        Thread {
            Logger2.debug("Agent swiped: " + info.agentName)
            listener?.onAgentSwiped(info)
            synchronized(swipedAgents) {
                swipedAgents.remove(info)
            }
            Handler(Looper.getMainLooper()).post {
                adapter.notifyDataSetChanged()
            }
        }.start()
    }

    /**
     * Returns the flat adapter position of a group or agent. A group at index i maps to i + 1,
     * after the group header. An agent at index j maps to j + 1 when there are no groups, or to
     * groups.size + 2 + j otherwise, after both headers. Any other object maps to 0.
     */
    fun indexOfItem(item: Any): Int {
        var index = 0
        return if (item is ListInfo) {
            groups.indexOf(item) + 1
        } else {
            if (item is AgentInfo) {
                (if (groups.isEmpty()) {
                    1
                } else {
                    groups.size + 2
                }) + agentList.indexOf(item)
            } else {
                index
            }
        }
    }

    fun reload() {
        // Without a manager there is nothing to load, so the lists and visibility stay unchanged.
        listManager ?: run {
            Logger2.warn("ListManager instance is null!!!")
            return
        }
        // Both lists are replaced on the main looper, where visibility is also decided.
        Handler(Looper.getMainLooper()).post {
            // Each listManager!! throws NullPointerException if the manager is cleared before this
            // posted block runs. The catch logs that error, and in that case no listener call is
            // made.
            try {
                groups.apply {
                    clear()
                    addAll(listManager!!.groupList())
                }
                agentList.apply {
                    clear()
                    addAll(listManager!!.agentList())
                }
                adapter.notifyDataSetChanged()
                // Exactly one of the four views ends up visible. With no search text, an empty
                // list shows the top-level empty view or the group-empty text, depending on
                // isRootGroup().
                var listVisibility = GONE
                var emptyVisibility = GONE
                var groupEmptyVisibility = GONE
                var searchEmptyVisibility = GONE
                // Visibility depends on whether a filter is active. With filter text, an empty
                // result shows only the search-empty layout.
                if (listManager!!.filterText.isEmpty()) {
                    if (listManager!!.isListEmpty()) {
                        if (listManager!!.isRootGroup()) {
                            emptyVisibility = VISIBLE
                        } else {
                            groupEmptyVisibility = VISIBLE
                        }
                    } else {
                        listVisibility = VISIBLE
                    }
                } else {
                    if (listManager!!.isListEmpty()) {
                        searchEmptyVisibility = VISIBLE
                    } else {
                        listVisibility = VISIBLE
                    }
                }
                viewAgentList.visibility = listVisibility
                viewEmptyList.visibility = emptyVisibility
                viewGroupEmpty.visibility = groupEmptyVisibility
                viewSearchEmpty.visibility = searchEmptyVisibility
                // The adapter is refreshed whenever the lists are replaced. Listeners are told the
                // visibility either way.
                if (listVisibility == VISIBLE) {
                    listener?.onListVisibilityChanged(true)
                } else {
                    listener?.onListVisibilityChanged(false)
                }
            } catch (e: NullPointerException) {
                Logger2.error(e)
            }
        }
    }

    fun setListScroll(pos: Int) {
        // pos is a flat adapter position, such as a value returned by indexOfItem.
        viewAgentList.scrollToPosition(pos)
    }

    /**
     * Handles only right swipes on agent rows. Dragging rows to reorder them is disabled.
     */
    private inner class SwipeTouchCallback : ItemTouchHelper.Callback() {
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            return false
        }

        /**
         * 8 is the value of ItemTouchHelper.RIGHT, the only swipe direction getMovementFlags
         * allows. Every row is rebound afterwards, so the swiped row is drawn again, with its
         * loading area at swipeThreshold while the swipe action runs.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            if (direction == 8 && viewHolder is AgentViewHolder) {
                swipeAgent(viewHolder.agent!!, viewHolder.itemPosition)
            }
            adapter.notifyDataSetChanged()
        }

        /**
         * Header and group rows get no swipe flags, so only agent rows can be swiped.
         */
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            return makeMovementFlags(
                0,
                if (viewHolder is AgentViewHolder) ItemTouchHelper.RIGHT else 0
            )
        }

        override fun onChildDraw(
            canvas: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
            dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
        ) {
            // Agent rows are not moved sideways while dragged. Instead, the loading area widens
            // with the drag distance, up to swipeThreshold. For example, a 200 px drag with a 64
            // px threshold gives 64 px.
            if (viewHolder is AgentViewHolder) {
                val width = min(dX.toInt(), swipeThreshold)
                val layoutParams = viewHolder.loadingLayout.layoutParams.apply {
                    this.width = width
                }
                viewHolder.loadingLayout.layoutParams = layoutParams
            } else {
                // Rows other than agents are drawn with ItemTouchHelper's default handling.
                super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            }
        }
    }
}

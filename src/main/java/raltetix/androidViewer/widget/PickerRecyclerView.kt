package raltetix.androidViewer.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A wheel of rows: the row that snaps to the middle is picked. A drag focuses the row it leaves,
 * scrolling hovers the row passing the middle, and the row it stops on is selected.
 */
class PickerRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    interface PickerListener {
        fun onFocus(position: Int)
        fun onHover(position: Int)
        fun onSelect(position: Int)
    }

    private val snapHelper = LinearSnapHelper()
    private var listener: PickerListener? = null

    init {
        layoutManager = LinearLayoutManager(context)
        snapHelper.attachToRecyclerView(this)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    SCROLL_STATE_DRAGGING -> listener?.onFocus(middlePosition())
                    SCROLL_STATE_IDLE -> listener?.onSelect(middlePosition())
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                listener?.onHover(middlePosition())
            }
        })
    }

    private fun middlePosition(): Int =
        snapHelper.findSnapView(layoutManager)?.let { getChildAdapterPosition(it) } ?: NO_POSITION

    fun setOnPickPositionChangeListener(listener: PickerListener?) {
        this.listener = listener
    }

    /** Brings the row to the middle and selects it. */
    fun setSelectPosition(position: Int) {
        if (position == NO_POSITION) return
        smoothScrollToPosition(position)
        listener?.onSelect(position)
    }
}

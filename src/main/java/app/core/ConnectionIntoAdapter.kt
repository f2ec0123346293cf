/*
 * Renders a list of InfoItem rows for RecyclerView and sends each row's eventId to the owning
 * activity's eventDelivery when the row is clicked or its toggle animation finishes.
 * onBindViewHolder runs a fixed sequence of steps: background by position, title, content, one
 * control chosen by a flag order, new badge, click behaviour, then divider. Rows with a custom
 * layout get their own view type, and after inflation they receive no data. The adapter reads
 * itemArray by position and also writes into it, clearing showDivider on the last row.
 */
package app.core

import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import raltetix.AndroidViewer.R
import raltetix.androidViewer.RVCommonActivity

/**
 * itemArray is held by reference, so positions read in click callbacks see whatever the list holds
 * when the callback runs.
 */
class ConnectionIntoAdapter(
    private val context: RVCommonActivity,
    private val itemArray: ArrayList<InfoItem>
) : RecyclerView.Adapter<ConnectionIntoAdapter.ViewHolder>() {

    /**
     * Every lookup is nullable because a layout may lack any of these ids, so all binding goes
     * through safe calls.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView? = itemView.findViewById(R.id.item_title)
        val contentView: TextView? = itemView.findViewById(R.id.item_content)
        val buttonView: ImageView? = itemView.findViewById(R.id.imgBtn)
        val newBadgeView: ImageView? = itemView.findViewById(R.id.imgNew)
        val checkView: ImageView? = itemView.findViewById(R.id.item_check)
        val editText: EditText? = itemView.findViewById(R.id.item_content_edit)
        val contentLayout: LinearLayout? = itemView.findViewById(R.id.setting_item)
        val leftLayout: LinearLayout? = itemView.findViewById(R.id.item_left_layout)
        val rightLayout: LinearLayout? = itemView.findViewById(R.id.item_content_layout)
        val dividerView: ViewGroup? = itemView.findViewById(R.id.div_horizon)
    }

    /**
     * Hook invoked only for special-row views, right after inflation; the default does nothing.
     */
    protected open fun onItemViewCreated(convertView: View) {}

    /**
     * The button binders all share buttonView; bindByType has already hidden it and cleared its
     * listener, so each binder only sets the image and shows it.
     */
    protected open fun bindClipboardButton(holder: ViewHolder) {
        holder.buttonView?.let {
            it.setImageResource(R.drawable.button_clipboard)
            it.visibility = View.VISIBLE
        }
    }

    protected open fun bindArrowUpButton(holder: ViewHolder) {
        holder.buttonView?.let {
            it.setImageResource(R.drawable.button_arrowup)
            it.visibility = View.VISIBLE
        }
    }

    protected open fun bindArrowDownButton(holder: ViewHolder) {
        holder.buttonView?.let {
            it.setImageResource(R.drawable.button_arrowdown)
            it.visibility = View.VISIBLE
        }
    }

    protected open fun bindEditText(holder: ViewHolder, listItem: InfoItem) {
        holder.editText?.let {
            it.setText(listItem.content)
            it.visibility = View.VISIBLE
        }
    }

    protected open fun bindKillButton(holder: ViewHolder) {
        holder.buttonView?.let {
            it.setImageResource(R.drawable.button_kill_item)
            it.visibility = View.VISIBLE
        }
    }

    /**
     * A click swaps in the animation that matches the current state and plays it, then delivers
     * the event. isToggleOn is left unchanged, so the static drawable only changes on a later bind
     * with an updated item.
     */
    protected open fun bindToggleButton(holder: ViewHolder, listItem: InfoItem, position: Int) {
        val toggle = holder.buttonView ?: return
        toggle.setBackgroundResource(if (listItem.isToggleOn) R.drawable.toggle_on else R.drawable.toggle_off)
        toggle.visibility = View.VISIBLE
        toggle.setOnClickListener { view ->
            toggle.setBackgroundResource(if (listItem.isToggleOn) R.drawable.toggle_animation_on else R.drawable.toggle_animation_off)
            // The toggle_animation drawables must be AnimationDrawable, otherwise this cast
            // throws.
            val drawable = toggle.background as AnimationDrawable
            drawable.start()
            // Deliver the event once the toggle animation has finished
            val duration = getTotalDuration(drawable)
            Handler(Looper.getMainLooper()).postDelayed({
                // The item is looked up by the bind-time position when the delay ends, not when
                // the click happens.
                val item = itemArray[position]
                this.context.eventDelivery(item.eventId)
            }, duration.toLong())
        }
    }

    protected open fun bindArrowRightButton(holder: ViewHolder) {
        holder.buttonView?.let {
            it.setImageResource(R.drawable.button_arrowright)
            it.visibility = View.VISIBLE
        }
    }

    /**
     * Unchecked rows use INVISIBLE rather than GONE, so the check mark keeps its space and the
     * text doesn't shift between states.
     */
    protected open fun bindCheckState(holder: ViewHolder, listItem: InfoItem) {
        val checkView = holder.checkView
        val contentLayout = holder.contentLayout
        val contentView = holder.contentView
        val rightLayout = holder.rightLayout
        contentLayout?.setBackgroundResource(R.drawable.list_selector_color_transparent)
        contentView?.height = holder.itemView.resources.getDimensionPixelSize(R.dimen.langage_textview_height)
        if (listItem.isChecked) {
            checkView?.visibility = View.VISIBLE
            contentView?.setTextColor(holder.itemView.resources.getColor(R.color.color04, null))
            rightLayout?.setBackgroundResource(R.drawable.bg_dialoguegroup_select)
        } else {
            checkView?.visibility = View.INVISIBLE
            rightLayout?.setBackgroundResource(R.drawable.list_selector_checkbox)
        }
    }

    override fun getItemCount(): Int = itemArray.size

    override fun getItemViewType(position: Int): Int {
        return if (itemArray[position].hasCustomLayout) VIEW_TYPE_SPECIAL else VIEW_TYPE_NORMAL
    }

    /**
     * All special rows share the layout of the first item with hasCustomLayout. The default-layout
     * fallback only applies if no such item exists.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == VIEW_TYPE_SPECIAL) {
            // The first item with a custom layout supplies the layout for all special rows
            val layoutResId = itemArray.find { it.hasCustomLayout }?.layoutResId ?: R.layout.layout_setting_item
            val view = inflater.inflate(layoutResId, parent, false)
            onItemViewCreated(view)
            return ViewHolder(view)
        }
        val view = inflater.inflate(R.layout.layout_setting_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * bindCheckState's text colour can be overwritten by bindSelection for rows that are not
     * clickable. bindDivider must run after updateBackground because the latter may clear
     * showDivider.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = itemArray[position]
        if (item.hasCustomLayout) return
        updateBackground(holder, position)
        bindTitle(holder, item)
        holder.contentView?.text = item.content
        bindByType(holder, item, position)
        bindCheckVisibility(holder, item)
        bindSelection(holder, item, position)
        bindDivider(holder, item)
    }

    private fun bindTitle(holder: ViewHolder, item: InfoItem) {
        if (item.title != null) {
            holder.titleView?.text = item.title
            holder.titleView?.visibility = View.VISIBLE
        } else {
            holder.titleView?.visibility = View.GONE
        }
    }

    /**
     * With 3 items, position 0 gets the top background and position 2 the bottom one. Position 1
     * keeps the layout's own background, or one left over from an earlier bind.
     */
    private fun updateBackground(holder: ViewHolder, position: Int) {
        if (itemArray.size == 1) {
            holder.itemView.setBackgroundResource(R.drawable.listgroup_item_single)
        } else if (position == 0) {
            holder.itemView.setBackgroundResource(R.drawable.listgroup_item_top)
        } else if (position == itemArray.size - 1) {
            holder.itemView.setBackgroundResource(R.drawable.listgroup_item_bottom)
            // This writes into the shared item, so the divider stays hidden for this item on every
            // later bind.
            itemArray[position].showDivider = false
        }
    }

    /**
     * Only the first matching flag takes effect. For example, an item with both showArrowDown and
     * isEditable shows the down arrow and no edit field. Resetting the button first clears what a
     * recycled holder showed.
     */
    private fun bindByType(holder: ViewHolder, item: InfoItem, position: Int) {
        holder.buttonView?.visibility = View.GONE
        holder.buttonView?.setOnClickListener(null)
        if (item.showArrowRight) {
            bindArrowRightButton(holder)
        } else if (item.showArrowDown) {
            bindArrowDownButton(holder)
        } else if (item.showArrowUp) {
            bindArrowUpButton(holder)
        } else if (item.isToggleOn || item.isToggleOff) {
            bindToggleButton(holder, item, position)
        } else if (item.isEditable) {
            // The EditText takes the content's place, so contentView is hidden.
            holder.contentView?.visibility = View.GONE
            bindEditText(holder, item)
        } else if (item.isCheckable) {
            bindCheckState(holder, item)
        } else if (item.showClipboardButton) {
            bindClipboardButton(holder)
        } else if (item.showKillButton) {
            bindKillButton(holder)
        }
    }

    private fun bindCheckVisibility(holder: ViewHolder, item: InfoItem) {
        holder.newBadgeView?.visibility = if (item.isNew) View.VISIBLE else View.GONE
    }

    /**
     * Rows that are not clickable lose any listener left from a recycled bind and get muted title
     * and content colours.
     */
    private fun bindSelection(holder: ViewHolder, item: InfoItem, position: Int) {
        if (item.isClickable) {
            bindClickListener(holder, position)
        } else {
            holder.itemView.setOnClickListener(null)
            holder.contentLayout?.setBackgroundResource(R.drawable.list_selector_color_transparent)
            holder.titleView?.setTextColor(holder.itemView.resources.getColor(R.color.color05, null))
            holder.contentView?.setTextColor(holder.itemView.resources.getColor(R.color.color02, null))
        }
    }

    /**
     * The position is captured at bind time, and the item is read from itemArray only when the
     * click happens.
     */
    protected open fun bindClickListener(holder: ViewHolder, position: Int) {
        holder.itemView.setOnClickListener { view ->
            val item = itemArray[position]
            this.context.eventDelivery(item.eventId)
        }
    }

    private fun bindDivider(holder: ViewHolder, item: InfoItem) {
        if (!item.showDivider) {
            holder.dividerView?.visibility = View.GONE
        } else {
            holder.dividerView?.visibility = View.VISIBLE
        }
    }

    /**
     * Frame durations are in milliseconds. With zero frames the result is 0, so the event is
     * posted with no delay.
     */
    private fun getTotalDuration(drawable: AnimationDrawable): Int {
        var duration = 0
        for (i in 0 until drawable.numberOfFrames) {
            duration += drawable.getDuration(i)
        }
        return duration
    }

    companion object {
        /**
         * The values only need to differ; getItemViewType returns them and onCreateViewHolder
         * compares against them.
         */
        private const val VIEW_TYPE_NORMAL = 0
        private const val VIEW_TYPE_SPECIAL = 1
    }
}

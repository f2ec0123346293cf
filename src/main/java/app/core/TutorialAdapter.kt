package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * The pages of a tutorial pager: each page is its item's layout, bound to the item.
 */
class TutorialAdapter : ListAdapter<TutorialItem, TutorialAdapter.Holder>(DIFF) {

    class Holder(view: View, private val binding: ViewDataBinding?) : RecyclerView.ViewHolder(view) {
        fun bind(item: TutorialItem) {
            binding ?: return
            // The page layouts name the item "tutorial" or "viewModel".
            binding.setVariable(BR_TUTORIAL, item)
            binding.setVariable(BR_VIEW_MODEL, item)
            binding.executePendingBindings()
        }
    }

    override fun getItemViewType(position: Int): Int = getItem(position).layoutId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = LayoutInflater.from(parent.context)
        val binding: ViewDataBinding? = DataBindingUtil.inflate(inflater, viewType, parent, false)
        val view = binding?.root ?: inflater.inflate(viewType, parent, false)
        return Holder(view, binding)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(getItem(position))
    }

    companion object {
        // Variable ids of the binding mapper (DataBinderMapperImpl's key table).
        private const val BR_TUTORIAL = 18
        private const val BR_VIEW_MODEL = 19

        private val DIFF = object : DiffUtil.ItemCallback<TutorialItem>() {
            override fun areItemsTheSame(oldItem: TutorialItem, newItem: TutorialItem) = oldItem === newItem
            override fun areContentsTheSame(oldItem: TutorialItem, newItem: TutorialItem) =
                oldItem.layoutId == newItem.layoutId && oldItem.imageRes == newItem.imageRes &&
                    oldItem.titleRes == newItem.titleRes && oldItem.descRes == newItem.descRes
        }
    }
}

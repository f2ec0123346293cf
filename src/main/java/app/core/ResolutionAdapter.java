/*
 * Shows ResolutionData items in a RecyclerView through a data-binding row layout and tracks a
 * single selected position. onCreateViewHolder inflates each row and gives it the shared view
 * model; onBindViewHolder passes the item to the holder's bind, which records the selection and
 * installs a click listener. A click moves the selection, refreshes the old and new rows and calls
 * deselect then select on the view model. The diff callback treats equal titles as the same row
 * and full equality as unchanged content.
 */
package app.core;

import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetix.rx.remote.view.resolution.ResolutionSettingViewModel;

import raltetix.AndroidViewer.R;
import kotlin.jvm.internal.Intrinsics;

public final class ResolutionAdapter extends ListAdapter<ResolutionData, ResolutionAdapter.ResolutionViewHolder> {
  @NonNull
  private final ResolutionSettingViewModel viewModel;
  /**
   * Adapter position of the selected row, or -1 when none; set by bind and by clicks.
   */
  private int selectedPosition;

  public ResolutionAdapter(@NonNull ResolutionSettingViewModel viewModel
  ) {
    super(new ResolutionDiffCallback());
    this.viewModel = viewModel;
    selectedPosition = -1;
  }

  @Override
  public void onBindViewHolder(@NonNull ResolutionViewHolder holder, int position) {
    Intrinsics.checkNotNullParameter(holder, "holder");
    // Reads from the list most recently submitted to the ListAdapter.
    ResolutionData resolution = super.getItem(position);
    Intrinsics.checkNotNullExpressionValue(resolution, "resolution");
    holder.bind(resolution);
  }

  @Override
  @NonNull
  public ResolutionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    // attachToRoot is false because RecyclerView adds the row view to the parent itself.
    ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.rx_list_resolution_item, parent, false);
    Intrinsics.checkNotNullExpressionValue(binding, "inflate(\n               …, parent, false\n        )");
    // The cast requires the item layout to produce a RxListResolutionItemBinding; any other binding
    // throws ClassCastException.
    RxListResolutionItemBinding itemBinding = (RxListResolutionItemBinding)((ViewDataBinding)binding);
    // Each row's binding holds the view model so onItemClicked can read it back through
    // getViewModel.
    itemBinding.setViewModel(this.viewModel);
    return new ResolutionViewHolder(itemBinding);
  }

  private static final class ResolutionDiffCallback extends DiffUtil.ItemCallback<ResolutionData> {

    public ResolutionDiffCallback() {
    }

    @Override
    public boolean areContentsTheSame(@NonNull ResolutionData oldItem, @NonNull ResolutionData newItem) {
      Intrinsics.checkNotNullParameter(oldItem, "oldItem");
      Intrinsics.checkNotNullParameter(newItem, "newItem");
      // Null-safe equality that defers to ResolutionData.equals.
      return Intrinsics.areEqual(oldItem, newItem);
    }

    /**
     * Matches on the title alone; other fields may differ.
     */
    @Override
    public boolean areItemsTheSame(@NonNull ResolutionData oldItem, @NonNull ResolutionData newItem) {
      Intrinsics.checkNotNullParameter(oldItem, "oldItem");
      Intrinsics.checkNotNullParameter(newItem, "newItem");
      // Once titles match, DiffUtil calls areContentsTheSame to decide whether the row needs
      // rebinding.
      return Intrinsics.areEqual(oldItem.getTitle(), newItem.getTitle());
    }
  }

  /**
   * Inner class so bind and the click handler can update the adapter's selectedPosition.
   */
  public final class ResolutionViewHolder extends RecyclerView.ViewHolder {
    @NonNull
    private final RxListResolutionItemBinding binding;

    public ResolutionViewHolder(@NonNull RxListResolutionItemBinding binding
    ) {
      super(binding.getRoot());
      this.binding = binding;
    }

    // Moves the selection to the clicked item and tells the view model about the old and new positions.
    private static final void onItemClicked(ResolutionAdapter this$0, ResolutionViewHolder this$1, RxListResolutionItemBinding this_with, View it) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      Intrinsics.checkNotNullParameter(this$1, "this$1");
      Intrinsics.checkNotNullParameter(this_with, "$this_with");
      // With row 2 selected and row 5 clicked: row 2 is refreshed and deselected, then row 5
      // refreshed and selected; on a first click both refresh and deselect get -1.
      int lastSelectedPosition = this$0.selectedPosition;
      // getBindingAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder has no
      // current adapter position.
      this$0.selectedPosition = this$1.getBindingAdapterPosition();
      this$0.notifyItemChanged(lastSelectedPosition);
      ResolutionSettingViewModel settingViewModel = this_with.getViewModel();
      // A row whose binding has no view model still moves the selection but skips the callbacks.
      if (settingViewModel != null) {
        settingViewModel.deselect(lastSelectedPosition);
      }

      this$0.notifyItemChanged(this$0.selectedPosition);
      settingViewModel = this_with.getViewModel();
      if (settingViewModel != null) {
        settingViewModel.select(this$0.selectedPosition);
      }
    }

    public final void bind(@NonNull ResolutionData resolution) {
      Intrinsics.checkNotNullParameter(resolution, "resolution");
      RxListResolutionItemBinding itemBinding = this.binding;
      ResolutionAdapter adapter = ResolutionAdapter.this;
      itemBinding.setResolution(resolution);
      // An unselected item never clears selectedPosition, so the last selected item bound wins.
      if (resolution.getSelected()) {
        adapter.selectedPosition = this.getBindingAdapterPosition();
      }

      // Each bind replaces the listener; the position is read at click time, not at bind time.
      itemBinding.getRoot().setOnClickListener((view) -> {
        onItemClicked(adapter, this, itemBinding, view);
      });
      // Applies the new bindings at once so the row shows this item before it is drawn.
      itemBinding.executePendingBindings();
    }
  }
}

/*
 * Shows a list of ResolutionItem entries in a RecyclerView through data binding. ListAdapter diffs
 * each submitted list with ResolutionDiffCallback. onCreateViewHolder inflates a binding and gives
 * it the shared view model, and onBindViewHolder passes the item at a position to the holder's
 * bind. A click on a row reads the view model back from its binding and asks it to target that
 * row's current adapter position.
 */
package app.core;

import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.settings.resolution.ResolutionSettingViewModel2;
import kotlin.jvm.internal.Intrinsics;

public final class ResolutionAdapter2 extends ListAdapter<ResolutionItem, ResolutionAdapter2.ResolutionViewHolder> {
    @NonNull
    private final ResolutionSettingViewModel2 viewModel;

    /**
     * areItemsTheSame matches items by key only, while areContentsTheSame needs full equality. An
     * item that keeps its key but changes fields therefore passes the first and fails the second.
     */
    private static final class ResolutionDiffCallback extends DiffUtil.ItemCallback<ResolutionItem> {
        // Compares the items' keys.
        @Override
        public boolean areItemsTheSame(@NonNull ResolutionItem resolutionItem, @NonNull ResolutionItem resolutionItem2) {
            Intrinsics.checkNotNullParameter(resolutionItem, "oldItem");
            Intrinsics.checkNotNullParameter(resolutionItem2, "newItem");
            Object oldKey = resolutionItem.key();
            Object newKey = resolutionItem2.key();
            // Intrinsics.areEqual treats two null keys as equal and otherwise uses equals.
            return Intrinsics.areEqual(oldKey, newKey);
        }

        // Compares the whole items.
        @Override
        public boolean areContentsTheSame(@NonNull ResolutionItem resolutionItem, @NonNull ResolutionItem resolutionItem2) {
            Intrinsics.checkNotNullParameter(resolutionItem, "oldItem");
            Intrinsics.checkNotNullParameter(resolutionItem2, "newItem");
            return Intrinsics.areEqual(resolutionItem, resolutionItem2);
        }

        public ResolutionDiffCallback() {
        }
    }

    public static final class ResolutionViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        private final ResolutionItemBinding binding;

        public ResolutionViewHolder(@NonNull ResolutionItemBinding resolutionItemBinding) {
            super(resolutionItemBinding.getRoot());
            Intrinsics.checkNotNullParameter(resolutionItemBinding, "binding");
            this.binding = resolutionItemBinding;
        }

        private static final void onItemClick(ResolutionItemBinding resolutionItemBinding, ResolutionViewHolder resolutionViewHolder, View view) {
            Intrinsics.checkNotNullParameter(resolutionItemBinding, "$this_with");
            Intrinsics.checkNotNullParameter(resolutionViewHolder, "this$0");
            // The view model comes from the binding variable set in onCreateViewHolder; if it is
            // null, the click is ignored.
            ResolutionSettingViewModel2 resolutionSetting = resolutionItemBinding.getResolutionSetting();
            if (resolutionSetting != null) {
                // The position is read when the click happens rather than captured at bind time,
                // so it reflects moves made after the row was bound.
                resolutionSetting.requestTargetPosition(resolutionViewHolder.getAdapterPosition());
            }
        }

        public final void bind(@NonNull ResolutionItem resolutionItem) {
            Intrinsics.checkNotNullParameter(resolutionItem, "resolution");
            ResolutionItemBinding binding = this.binding;
            binding.setSettingItem(resolutionItem);
            // Each bind replaces the row's listener, so a recycled holder does not keep the
            // listener from its previous item.
            binding.getRoot().setOnClickListener(view -> onItemClick(binding, this, view));
            // Applies the new item to the views at once, so a recycled row does not draw stale
            // content for a frame.
            binding.executePendingBindings();
        }
    }

    public ResolutionAdapter2(@NonNull ResolutionSettingViewModel2 resolutionSettingViewModel2) {
        // The callback lets ListAdapter compare old and new lists to decide which rows to insert,
        // remove, move or rebind.
        super(new ResolutionDiffCallback());
        Intrinsics.checkNotNullParameter(resolutionSettingViewModel2, "viewModel");
        this.viewModel = resolutionSettingViewModel2;
    }

    @Override
    public void onBindViewHolder(@NonNull ResolutionViewHolder resolutionViewHolder, int position) {
        Intrinsics.checkNotNullParameter(resolutionViewHolder, "holder");
        ResolutionItem resolution = getItem(position);
        Intrinsics.checkNotNullExpressionValue(resolution, "resolution");
        resolutionViewHolder.bind(resolution);
    }

    @Override
    @NonNull
    public ResolutionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToParent is false because RecyclerView adds the item view itself.
        ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.list_resolution_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(\n               \u2026, parent, false\n        )");
        // The cast holds only while list_resolution_item generates a ResolutionItemBinding.
        ResolutionItemBinding resolutionItemBinding = (ResolutionItemBinding) inflated;
        // Set once per holder rather than on each bind, since every row shares the same view
        // model.
        resolutionItemBinding.setResolutionSetting(this.viewModel);
        return new ResolutionViewHolder(resolutionItemBinding);
    }
}

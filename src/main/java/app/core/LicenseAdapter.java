/*
 * RecyclerView adapter that shows each string of a list as one row inflated from item_license,
 * with the string placed in tv_license_name. The holder is an inner class, so its click listener
 * can reach the adapter's list and callback. A click reads the holder's current adapter position
 * and passes the string at that position to the callback. The list is held by reference, so
 * callers that change it must notify the adapter.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import raltetix.AndroidViewer.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;

public final class LicenseAdapter extends RecyclerView.Adapter<LicenseAdapter.LicenseViewHolder> {
    @NotNull
    private final List<String> licenseList;
    @NotNull
    private final Function1<String, Unit> onItemClick;

    public LicenseAdapter(@NotNull List<String> licenseList, @NotNull Function1<? super String, Unit> onItemClick) {
        super();
        Intrinsics.checkNotNullParameter(licenseList, "licenseList");
        Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
        this.licenseList = licenseList;
        this.onItemClick = (Function1<String, Unit>) onItemClick;
    }

    @Override
    public int getItemCount() {
        // Read on every call, so the count follows later changes to the list.
        return this.licenseList.size();
    }

    @Override
    public void onBindViewHolder(@NotNull LicenseViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Binding only sets text. The click listener is attached once per holder and resolves the
        // item at click time, so recycled holders need no new listener.
        holder.getNameView().setText(this.licenseList.get(position));
    }

    @Override
    @NotNull
    public LicenseViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Passing the parent lets layout params resolve against it, while attachToRoot false
        // leaves attaching the row to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_license, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new LicenseViewHolder(view);
    }

    public final class LicenseViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        private final TextView nameView;

        public LicenseViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            // Looked up once per holder, so each bind skips a findViewById.
            View view = itemView.findViewById(R.id.tv_license_name);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tv_license_name)");
            this.nameView = (TextView)view;
            itemView.setOnClickListener((v) -> {
                // The position is read at click time rather than captured at bind, so inserts or
                // removals since binding are reflected.
                int position = this.getAdapterPosition();
                // -1 means the holder is not bound to a position
                if (position != -1) {
                    LicenseAdapter.this.onItemClick.invoke(LicenseAdapter.this.licenseList.get(position));
                }

            });
        }

        @NotNull
        public final TextView getNameView() {
            return this.nameView;
        }
    }
}

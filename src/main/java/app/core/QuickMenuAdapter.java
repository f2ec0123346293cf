package app.core;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The quick-menu editor's list: the chosen programs first, then the ones still offered. Tapping a
 * chosen program gives it back, tapping an offered one adds it, each when the listener allows.
 */
public class QuickMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemLimitListener {
        boolean canRemove(int itemsCount);

        boolean canAdd(int itemCount);
    }

    private final List<QuickMenuItem> chosen = new ArrayList<>();
    private List<QuickMenuItem> items = new ArrayList<>();
    private ItemLimitListener listener;

    public void attachTo(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 4));
    }

    public void setItemLimitListener(ItemLimitListener listener) {
        this.listener = listener;
    }

    /** The programs offered, not chosen. */
    public List<QuickMenuItem> getItems() {
        return items;
    }

    public void setItems(List<QuickMenuItem> items) {
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    /** Takes the program out of the offered ones and puts it after the chosen ones. */
    public void removeKey(String key) {
        for (QuickMenuItem item : items) {
            if (item.getKey().equals(key)) {
                items.remove(item);
                chosen.add(item);
                notifyDataSetChanged();
                return;
            }
        }
    }

    public String[] currentKeys() {
        String[] keys = new String[chosen.size()];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = chosen.get(i).getKey();
        }
        return keys;
    }

    @Override
    public int getItemCount() {
        return chosen.size() + items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new QuickMenuItemView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QuickMenuItemView view = (QuickMenuItemView) holder.itemView;
        boolean isChosen = position < chosen.size();
        QuickMenuItem item = isChosen ? chosen.get(position) : items.get(position - chosen.size());
        view.icon.setImageResource(item.iconResId);
        view.label.setText(item.label);
        view.setAlpha(isChosen ? 1f : 0.5f);
        view.setOnClickListener(v -> {
            if (isChosen && listener != null && listener.canRemove(chosen.size())) {
                chosen.remove(item);
                items.add(0, item);
            } else if (!isChosen && listener != null && listener.canAdd(chosen.size())) {
                items.remove(item);
                chosen.add(item);
            }
            notifyDataSetChanged();
        });
    }
}

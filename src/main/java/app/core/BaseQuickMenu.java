package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * QuickMenu under the names ToolsQuickMenu uses: getAdapter is getMenu and initItems builds the
 * items.
 */
public abstract class BaseQuickMenu extends QuickMenu {
    public BaseQuickMenu(Context context) {
        super(context);
    }

    /** The checked state of each toggle item, by id. */
    private final Map<Integer, Boolean> toggles = new HashMap<>();

    protected abstract void initItems();

    /** Adds an item; a toggle (checked not null) flips its state on each tap, starting from checked. */
    protected final void addItem(int id, int labelResId, Boolean checked) {
        if (checked != null) toggles.put(id, checked);
        getAdapter().addItem(new QuickMenuItem(id, getString(labelResId), null));
    }

    /** A tap on an item gives callback the item's id and, for a toggle, its new state. */
    protected final void setCallback(Function1<? super QuickMenuAction, Unit> callback) {
        getAdapter().setOnItemClickListener((source, position, id, deep) -> {
            Boolean checked = toggles.get(id);
            if (checked != null) toggles.put(id, checked = !checked);
            callback.invoke(new QuickMenuAction(id, checked != null && checked, null));
        });
    }

    @Override
    protected final void buildItems() {
        initItems();
    }

    public final MenuItemList getAdapter() {
        return getMenu();
    }

    protected final Drawable getDrawable(int resId) {
        return AppCompatResources.getDrawable(getContext(), resId);
    }

    /** A guest of another viewer's session gets the simple menus. */
    protected final boolean isSimpleMode() {
        return AppSession.getInstance().authenticateValues.isGuest();
    }
}

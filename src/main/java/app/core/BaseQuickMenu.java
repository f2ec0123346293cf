package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * QuickMenu under the names ToolsQuickMenu uses: getAdapter is getMenu and initItems builds the
 * items.
 */
public abstract class BaseQuickMenu extends QuickMenu {
    public BaseQuickMenu(Context context) {
        super(context);
    }

    protected abstract void initItems();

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

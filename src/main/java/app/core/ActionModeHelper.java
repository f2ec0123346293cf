/*
 * Abstract action-mode surface: subclasses supply the menu, inflater, title, subtitle and custom
 * view, plus finish and invalidate. This base class itself only stores a tag object and a visible
 * flag. Callback receives the helper together with its Menu for create, prepare and item-click
 * events, and receives the helper alone on destroy.
 */
package app.core;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import androidx.annotation.RestrictTo;

public abstract class ActionModeHelper {
    private Object tag;
    private boolean visible;



    public abstract void finish();

    public abstract View getCustomView();

    public abstract Menu getMenu();

    public abstract MenuInflater getMenuInflater();

    public abstract CharSequence  getSubtitle();

    public abstract CharSequence  getTitle();

    /**
     * The defaults are false here and true for isTitleVisible; subclasses override them to change
     * how the title is treated.
     */
    public boolean isTitleOptional() {
        return false;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public boolean isTitleVisible() {
        return true;
    }

    public Object getTag() {
        return tag;
    }

    public boolean isVisible() {
        return visible;
    }

    public abstract void setCustomView(View view);

    public abstract void setTitle(int i);

    public abstract void setTitle(CharSequence  charSequence);

    public abstract void setSubtitle(int i);

    public abstract void setSubtitle(CharSequence  charSequence);

    public void setTag(Object obj) {
        this.tag = obj;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public abstract void invalidate();

    /**
     * Create, prepare and item-click return a boolean to their caller, while destroy returns
     * nothing.
     */
    public interface Callback {
        boolean onCreateActionMode(ActionModeHelper actionModeHelper, Menu menu);

        boolean onPrepareActionMode(ActionModeHelper actionModeHelper, Menu menu);

        void onDestroyActionMode(ActionModeHelper actionModeHelper);

        boolean onActionItemClicked(ActionModeHelper actionModeHelper, MenuItem menuItem);

    }

}

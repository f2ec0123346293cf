/*
 * Builds list and drop-down item views for a cursor-backed adapter by inflating layout resources,
 * while binding cursor data is left to subclasses. Every constructor sets both layouts to the same
 * resource id and gets a LayoutInflater from the context; the two setters can later give them
 * different layouts.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class InflatingCursorAdapter extends BaseCursorAdapter {
    private int dropDownLayoutId;
    private LayoutInflater inflater;
    private int viewLayoutId;

    @Deprecated
    public InflatingCursorAdapter(Context context, int viewLayoutId, Cursor c) {
        super(context, c);
        this.viewLayoutId = viewLayoutId;
        this.dropDownLayoutId = viewLayoutId;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // Passing false keeps the new view detached, so the parent only supplies layout parameters
        // and attaching it is left to the caller.
        return this.inflater.inflate(this.viewLayoutId, viewGroup, false);
    }

    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return this.inflater.inflate(this.dropDownLayoutId, viewGroup, false);
    }

    /**
     * Affects only views inflated after the call; views already created keep the layout they were
     * built with.
     */
    public void setViewLayout(int i) {
        this.viewLayoutId = i;
    }

    public void setDropDownViewLayout(int i) {
        this.dropDownLayoutId = i;
    }

    public InflatingCursorAdapter(Context context, int viewLayoutId, Cursor c, int i) {
        super(context, c, i);
        this.viewLayoutId = viewLayoutId;
        this.dropDownLayoutId = viewLayoutId;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Deprecated
    public InflatingCursorAdapter(Context context, int viewLayoutId, Cursor c, boolean z) {
        super(context, c, z);
        this.viewLayoutId = viewLayoutId;
        this.dropDownLayoutId = viewLayoutId;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }
}

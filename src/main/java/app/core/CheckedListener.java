package app.core;

import android.widget.CompoundButton;

/**
 * Forwards a checked change to its binding together with the id of the view it was set on; the
 * checked-change counterpart of ClickCallback.
 */
public final class CheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final CheckedHandler handler;
    private final int sourceId;

    public interface CheckedHandler {
        void handleCheckedChange(int sourceId, CompoundButton buttonView, boolean isChecked);
    }

    public CheckedListener(CheckedHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        handler.handleCheckedChange(sourceId, buttonView, isChecked);
    }
}

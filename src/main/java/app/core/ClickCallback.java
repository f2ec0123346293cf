package app.core;

import android.view.View;

/**
 * A view's click listener in a data binding: it passes the click on to the binding's handler
 * together with the id it was made with, so one handler serves all the binding's views.
 */
public final class ClickCallback implements View.OnClickListener {
    private final ClickHandler handler;
    private final int sourceId;

    public interface ClickHandler {
        void onClick(int sourceId, View view);
    }

    public ClickCallback(ClickHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        handler.onClick(sourceId, view);
    }
}

package app.core;

import raltetix.androidViewer.remoteview.QuickMenuEditActivity;

public interface QuickMenuEditComponent {
    void injectQuickMenuEditActivity(QuickMenuEditActivity activity);
}

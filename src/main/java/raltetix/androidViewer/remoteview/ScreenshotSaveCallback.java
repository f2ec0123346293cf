package raltetix.androidViewer.remoteview;

import java.util.function.Consumer;

import unnamed.ScreenshotUtil;

/**
 * The HXGL canvas wrote the capture file: it goes to the gallery.
 */
class ScreenshotSaveCallback implements Consumer<String> {
    private final ScreenCanvasActivity activity;

    ScreenshotSaveCallback(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String path) {
        ScreenshotUtil.notifySaved(activity, path);
    }
}

package app.core;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import raltetix.androidViewer.remoteview.view.ScreenCanvasGLSurfaceViewHX;

/**
 * Binding for R.layout.canvas_mobile; ToolsViewBinding2 is its implementation. toolsView is the included hyoja_toolsview.
 */
public abstract class CanvasScreenBinding extends ViewDataBinding {
    public final View bgTransparency;
    public final RelativeLayout rootLayout;
    public final ScreenCanvasGLSurfaceViewHX canvasSurfaceHx;
    public final ToolsViewBinding toolsView;
    public final TextView txtPacketSize;

    protected CanvasScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View bgTransparency,
            RelativeLayout rootLayout,
            ScreenCanvasGLSurfaceViewHX canvasSurfaceHx,
            ToolsViewBinding toolsView,
            TextView txtPacketSize) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bgTransparency = bgTransparency;
        this.rootLayout = rootLayout;
        this.canvasSurfaceHx = canvasSurfaceHx;
        this.toolsView = toolsView;
        this.txtPacketSize = txtPacketSize;
    }
}

package app.core;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.raltetix.rx.remote.view.keyboard.InputView;

/**
 * Binding for R.layout.activity_viewer_for_mobile; KeyboardToolsBinding is its implementation. mobileToolsView is the included mobile_tools_view.
 */
public abstract class KeyboardToolsBindingBase extends ViewDataBinding {
    public final View bgTransparency;
    public final FrameLayout canvasLayout;
    public final InputView keyboardAssistant;
    public final MobileToolsViewBinding mobileToolsView;
    public final TextView txtPacketSize;

    protected KeyboardToolsBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            View bgTransparency,
            FrameLayout canvasLayout,
            InputView keyboardAssistant,
            MobileToolsViewBinding mobileToolsView,
            TextView txtPacketSize) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bgTransparency = bgTransparency;
        this.canvasLayout = canvasLayout;
        this.keyboardAssistant = keyboardAssistant;
        this.mobileToolsView = mobileToolsView;
        this.txtPacketSize = txtPacketSize;
    }
}

package app.core;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import androidx.databinding.ViewDataBinding;
import raltetix.androidViewer5x.agentList.AgentListPane;

/**
 * Binding for R.layout.agentlist_5x; ViewerBinding is its implementation.
 */
public abstract class BaseViewBinding extends ViewDataBinding {
    public final LinearLayout agentTitlebar;
    public final RelativeLayout rootLayout;
    public final AgentListPane agentlistpane;
    public final ScrollView agentlistscroll;
    public final ImageButton cancelbtn;
    public final RelativeLayout searchagentlayout;
    public final EditText searchedit;
    public final RelativeLayout searcheditlayout;

    protected BaseViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout agentTitlebar,
            RelativeLayout rootLayout,
            AgentListPane agentlistpane,
            ScrollView agentlistscroll,
            ImageButton cancelbtn,
            RelativeLayout searchagentlayout,
            EditText searchedit,
            RelativeLayout searcheditlayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.agentTitlebar = agentTitlebar;
        this.rootLayout = rootLayout;
        this.agentlistpane = agentlistpane;
        this.agentlistscroll = agentlistscroll;
        this.cancelbtn = cancelbtn;
        this.searchagentlayout = searchagentlayout;
        this.searchedit = searchedit;
        this.searcheditlayout = searcheditlayout;
    }
}

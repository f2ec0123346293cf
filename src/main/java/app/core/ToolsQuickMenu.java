/*
 * Builds a quick menu of remote-PC tool items and reports taps to a caller-supplied function. The
 * constructor stores context and callback before calling initItems, so the click listener
 * installed there can already reach the callback. initItems adds the connection-info item in every
 * mode and five more only when isSimpleMode() is false. It then sets one listener that turns each
 * tap into a QuickMenuEvent.
 */
package app.core;

import android.content.Context;

import raltetix.AndroidViewer.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.SourceDebugExtension;

@SourceDebugExtension("SMAP\nToolsQuickMenu.kt\nKotlin\n*S Kotlin\n*F\n+ 1 ToolsQuickMenu.kt\ncom/raltetix/rx/remote/quickmenu/ToolsQuickMenu\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,88:1\n1#2:89\n*E\n")
public final class ToolsQuickMenu extends BaseQuickMenu {
    /**
     * Ids given to the QuickMenuItem entries built in initItems.
     */
    public static final int ITEM_CONNECTION_INFO = 3001;
    public static final int ITEM_RESERVED = 3002;
    public static final int ITEM_SYSTEM_INFO = 3003;
    public static final int ITEM_PROGRAM_EXECUTION = 3004;
    public static final int ITEM_PC_LOGOFF = 3005;
    public static final int ITEM_PC_REBOOT = 3006;
    public static final int ITEM_PC_SHUTDOWN = 3007;
    
    @NotNull
    public static final ToolsQuickMenu.Companion Companion = new ToolsQuickMenu.Companion(null);

    @NotNull
    private final Context context;

    @NotNull
    private final Function1<QuickMenuEvent, Unit> callback;

    // Quick Menu composition

    public ToolsQuickMenu(@NotNull Context context, @NotNull Function1<? super QuickMenuEvent, Unit> callback) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.context = context;
        this.callback = (Function1<QuickMenuEvent, Unit>) callback;
        initItems();
    }

    @Override
    protected void initItems() {
        // 接続情報
        getAdapter().addItem(new QuickMenuItem(
                /* id */ ITEM_CONNECTION_INFO,
                /* label */ getString(R.string.menu_tools_connection_info),
                /* iconDrawable */ getDrawable(R.drawable.button_toolbar_list_more)
                ));

        // Simple mode yields one item, at position 0. Otherwise there are six: 0 connection info,
        // 1 system info, 2 program execution, 3 logoff, 4 reboot, 5 shutdown.
        if (!isSimpleMode()) {
            // システム情報
            getAdapter().addItem(new QuickMenuItem(ITEM_SYSTEM_INFO, getString(R.string.menu_tools_system_info), null, 4, null));

            // プログラム実行
            getAdapter().addItem(new QuickMenuItem(
                    /* id */ ITEM_PROGRAM_EXECUTION,
                    /* label */ getString(R.string.menu_tools_program_execution),
                    /* iconDrawable */ getDrawable(R.drawable.button_toolbar_list_more)
                    ));

            // リモートPCログオフ
            getAdapter().addItem(new QuickMenuItem(ITEM_PC_LOGOFF, getString(R.string.menu_tools_pc_logoff), null, 4, null));

            // リモートPC再起動
            getAdapter().addItem(new QuickMenuItem(ITEM_PC_REBOOT, getString(R.string.menu_tools_pc_reboot), null, 4, null));

            // リモートPCシャットダウン
            MenuItemList adapter = getAdapter();
            QuickMenuItem shutdownItem = new QuickMenuItem(
                    /* id */ ITEM_PC_SHUTDOWN,
                    /* label */ getString(R.string.menu_tools_pc_shutdown),
                    /* iconDrawable */ null,
                    4,
                    null);
            // Only the shutdown item is made movable, which is why it is built in a local before
            // being added.
            shutdownItem.setMovable(true);
            adapter.addItem(shutdownItem);
        }

        getAdapter().setOnItemClickListener(new MenuItemList.OnItemClickListener() {

            @Override
            public void onItemClick(@NotNull MenuItemList source, int position, int id, int menuID) {
                Intrinsics.checkNotNullParameter(source, "source");
                // The label comes from the adapter item at the tapped position, while the event id
                // is the listener's id argument; menuID is not forwarded.
                QuickMenuItem item = ToolsQuickMenu.this.getAdapter().getItem(position);

                // The trailing 4 and null leave QuickMenuEvent's third parameter at its Kotlin
                // default.
                ToolsQuickMenu.this.callback.invoke(new QuickMenuEvent(id, item.getLabel(), null, 4, null));
            }
        });

    }

    /**
     * Holds nothing; the static Companion field is created through the DefaultConstructorMarker
     * overload, passing null.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

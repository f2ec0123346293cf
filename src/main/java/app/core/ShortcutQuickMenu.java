/*
 * Builds a quick menu of keyboard shortcuts and reports the chosen one through a callback. The
 * constructor stores the context and the callback, then calls buildItems. buildItems fills
 * getMenu() with items whose IDs match the constants below and whose titles switch between two
 * shortcut sets. A click listener turns the clicked item into a ShortcutKeyEvent holding the item
 * ID and title and passes it to the callback.
 */
package app.core;

import androidx.annotation.NonNull;
import android.content.Context;

import raltetix.AndroidViewer.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.SourceDebugExtension;

@SourceDebugExtension("SMAP\nShortcutQuickMenu.kt\nKotlin\n*S Kotlin\n*F\n+ 1 ShortcutQuickMenu.kt\ncom/raltetix/rx/remote/quickmenu/ShortcutQuickMenu\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,133:1\n1#2:134\n*E\n")
public final class ShortcutQuickMenu extends QuickMenu {
    /**
     * Item IDs run from 4001 to 4012. buildItems uses the literal numbers, so changing a constant
     * here does not change the built menu.
     */
    public static final int ID_CTRL_ALT_DEL = 4001;
    public static final int ID_COPY = 4002;
    public static final int ID_PASTE = 4003;
    public static final int ID_CUT = 4004;
    public static final int ID_SELECT_ALL = 4005;
    public static final int ID_QUIT = 4006;
    public static final int ID_FULLSCREEN = 4007;
    /**
     * ID_WIN_L and ID_WIN_E are added only on the non-Mac branch, and ID_CTRL_SPACE only on the
     * Mac branch.
     */
    public static final int ID_WIN_L = 4008;
    public static final int ID_WIN_E = 4009;
    public static final int ID_CTRL_SPACE = 4010;
    public static final int ID_RUN = 4011;
    public static final int ID_ENTER = 4012;

    @NonNull
    private final Function1<ShortcutKeyEvent, Unit> callback;
    @NonNull
    private final Context context;


    // isMac() picks the Cmd-based shortcut set, otherwise the Ctrl/Win-based one
    @Override
    protected void buildItems() {

        MenuItemList item1 = this.getMenu();
        // Items are added in display order: the seven shared entries first, then the platform-only
        // entries, then Run and Enter.
        QuickMenuItem obj1 = new QuickMenuItem(4001, this.getString(this.isMac() ? R.string.menu_shortcut_option_cmd_esc : R.string.menu_shortcut_ctrl_alt_del), null, 4, null);
        item1.addItem(obj1);
        item1 = this.getMenu();

        QuickMenuItem obj2 = new QuickMenuItem(4002, this.getString(this.isMac() ? R.string.menu_shortcut_cmd_c : R.string.menu_shortcut_ctrl_c), null, 4, null);
        item1.addItem(obj2);
        item1 = this.getMenu();

        QuickMenuItem obj3 = new QuickMenuItem(4003, this.getString(this.isMac() ? R.string.menu_shortcut_cmd_v : R.string.menu_shortcut_ctrl_v), null, 4, null);
        item1.addItem(obj3);
        item1 = this.getMenu();

        QuickMenuItem obj4 = new QuickMenuItem(4004, this.getString(this.isMac() ? R.string.menu_shortcut_cmd_x : R.string.menu_shortcut_ctrl_x), null, 4, null);
        item1.addItem(obj4);
        item1 = this.getMenu();

        QuickMenuItem obj5 = new QuickMenuItem(4005, this.getString(this.isMac() ? R.string.menu_shortcut_cmd_a : R.string.menu_shortcut_ctrl_a), null, 4, null);
        item1.addItem(obj5);
        item1 = this.getMenu();

        QuickMenuItem obj6 = new QuickMenuItem(4006, this.getString(this.isMac() ? R.string.menu_shortcut_cmd_q : R.string.menu_shortcut_alt_f4), null, 4, null);
        item1.addItem(obj6);
        item1 = this.getMenu();

        // The same ID 4007 carries an F11 title on Mac and a Win+D title otherwise.
        QuickMenuItem obj7 = new QuickMenuItem(4007, this.getString(this.isMac() ? R.string.menu_shortcut_f11 : R.string.menu_shortcut_win_d), null, 4, null);
        item1.addItem(obj7);
        // Mac gets one platform-only item (4010) and other systems get two (4008, 4009), so the
        // menu has ten entries on Mac and eleven otherwise.
        if (this.isMac()) {
            item1 = this.getMenu();

            QuickMenuItem obj8 = new QuickMenuItem(4010, this.getString(R.string.menu_shortcut_ctrl_space), null, 4, null);
            item1.addItem(obj8);
        } else {
            this.getMenu().addItem(new QuickMenuItem(4008, this.getString(R.string.menu_shortcut_win_l), null, 4, null));
            item1 = this.getMenu();

            QuickMenuItem obj9 = new QuickMenuItem(4009, this.getString(R.string.menu_shortcut_win_e), null, 4, null);
            item1.addItem(obj9);
        }

        item1 = this.getMenu();

        QuickMenuItem obj10 = new QuickMenuItem(4011, this.getString(this.isMac() ? R.string.menu_shortcut_cmd_space : R.string.menu_shortcut_win_r), null, 4, null);
        item1.addItem(obj10);
        if (this.isMac()) {
            item1 = this.getMenu();

            QuickMenuItem obj11 = new QuickMenuItem(4012, this.getString(R.string.menu_shortcut_cmd_enter), null, 4, null);
            // Both branches mark their Enter item as last, so whichever Enter title is used ends
            // the list.
            obj11.setLast(true);
            item1.addItem(obj11);
        } else {
            item1 = this.getMenu();

            QuickMenuItem obj12 = new QuickMenuItem(4012, this.getString(R.string.menu_shortcut_ctrl_enter), null, 4, null);
            obj12.setLast(true);
            item1.addItem(obj12);
        }

        this.getMenu().setOnItemClickListener(new MenuItemList.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull MenuItemList source, int groupId, int itemId, int deep) {

                Intrinsics.checkNotNullParameter(source, "source");
                MenuItemList items = ShortcutQuickMenu.this.getMenu();

                // The item is looked up by groupId, while the event carries itemId; only the title
                // comes from the looked-up item.
                QuickMenuItem item = items.getItem(groupId);
                Function1 callback = ShortcutQuickMenu.getCallback(ShortcutQuickMenu.this);
                // For example, ID 4002 yields an event whose title comes from menu_shortcut_cmd_c
                // on Mac or menu_shortcut_ctrl_c otherwise.
                ShortcutKeyEvent event = new ShortcutKeyEvent(itemId, item.getTitle(), null, 4, null);
                callback.invoke(event);
            }
        });
    }

    /**
     * A static accessor so the anonymous click listener can read the private callback through the
     * outer instance.
     */
    public static final Function1 getCallback(ShortcutQuickMenu $this) {
        return $this.callback;
    }

    /**
     * Holds no state; its single instance is the companion field at the bottom.
     */
    public static final class Companion {

        private Companion() {
        }

        public Companion(NoInstances $constructor_marker) {
            this();
        }
    }

    public ShortcutQuickMenu(@NonNull Context context, @NonNull Function1<? super ShortcutKeyEvent, Unit> callback) {

        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.context = context;
        this.callback = (Function1<ShortcutKeyEvent, Unit>) callback;

        // Runs after context and callback are assigned, so the click listener it installs always
        // has a callback to invoke.
        this.buildItems();
    }


    @NonNull
    public static final Companion companion = new Companion(null);
}

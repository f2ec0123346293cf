package app.core;

/**
 * A tap on a shortcut of ShortcutQuickMenu, the quick-menu action QuickMenuKeyboardHandler takes.
 */
public final class ShortcutKeyEvent extends QuickMenuAction {
    public ShortcutKeyEvent(int id, String title, Integer value, int mask, Object marker) {
        super(id, false, value);
    }
}

package app.core;

/**
 * A tap on an item of ToolsQuickMenu, the quick-menu action QuickMenuSystemHandler takes.
 */
public final class QuickMenuEvent extends QuickMenuAction {
    public QuickMenuEvent(int id, String label, Integer value, int mask, Object marker) {
        super(id, false, value);
    }
}

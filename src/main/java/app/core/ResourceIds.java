/*
 * Holds integer resource identifiers: attribute IDs, a label ID, and styleable arrays and mode
 * constants. A static block fills the arrays from the attribute constants, so each attribute's
 * position in its array follows the order written there.
 */
package app.core;

public final class ResourceIds {
    private ResourceIds() {}

    public static final class StyleableIds {
        public static final int[] ItemPadding;
        /**
         * ModeDefault, ModeFallback and ModeOff all share 0, so these three can't be told apart by
         * value.
         */
        public static final int ModeAuto = 2;
        public static final int ModeCustom = 4;
        public static final int ModeDefault = 0;
        public static final int ModeFallback = 0;
        public static final int ModeManual = 3;
        public static final int ModeOff = 0;
        public static final int ModeOn = 1;
        public static final int[] ItemSpacing;
        public static final int[] ViewAttrs;

        static {
            // Five IDs in fixed order: a literal first, then four from AttrIds.
            ViewAttrs = new int[]{
                    16842755,
                    AttrIds.Background,
                    AttrIds.TintColor,
                    AttrIds.Icon,
                    AttrIds.Title
            };
            // Each of these two arrays holds a single attribute ID.
            ItemSpacing = new int[]{AttrIds.Padding};
            ItemPadding = new int[]{AttrIds.Gravity};
        }

        private StyleableIds() {}
    }

    public static final class AttrIds {
        public static final int Background = 2130968578;
        public static final int Gravity = 2130969066;
        public static final int Icon = 2130968905;
        public static final int Padding = 2130969374;
        public static final int TintColor = 2130968904;
        public static final int Title = 2130969626;

        private AttrIds() {}
    }

    public static final class LabelIds {
        public static final int MenuLabel = 2131297001;

        private LabelIds() {}
    }
}

/*
 * Defines single-bit flag constants with a mask test, and pins widgets that match their parent to
 * fixed positions in the linear system. applyMatchParent handles each axis separately, turning
 * margins into solver equalities and final bounds when the parent on that axis is not
 * wrap_content.
 */
package app.core;

/**
 * Widget flags
 */
public class WidgetFlags {

    public static final int MODE_NONE = 0;
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 1 << 1; // 2
    public static final int FLAG_FOUR = 1 << 2; // 4
    public static final int FLAG_EIGHT = 1 << 3; // 8
    public static final int FLAG_SIXTEEN = 1 << 4; // 16
    public static final int FLAG_THIRTY_TWO = 1 << 5; // 32
    public static final int FLAG_SIXTY_FOUR = 1 << 6; // 64
    public static final int FLAG_ONE_TWENTY_EIGHT = 1 << 7; // 128
    public static final int FLAG_TWO_FIFTY_SIX = 1 << 8; // 256
    public static final int FLAG_FIVE_TWELVE = 1 << 9; // 512
    public static final int FLAG_ONE_THOUSAND_TWENTY_FOUR = 1 << 10; // 1024

    /**
     * Combines bits 1 and 256; hasFlags with this mask needs both set.
     */
    public static final int FLAG_MASK = FLAG_ONE | FLAG_TWO_FIFTY_SIX; // 257

    static final int MODE_SOLVE_NONE = 0;
    static final int MODE_SOLVE_FIRST = 1;
    static final int MODE_SOLVE_SECOND = 2;

    static boolean[] sVisited = new boolean[3];

    /**
     * Fixes the final position of a widget that matches a parent whose size is not
     * wrap_content, on each axis where this applies.
     *
     * @param parent    the parent
     * @param system    the linear system
     * @param widget    the widget to resolve
     */
    static void applyMatchParent(ConstraintContainer parent, LinearSystem system,
                                 ConstraintWidget widget) {
        // Both resolutions start at -1 so an axis that does not qualify below is left at that
        // value.
        widget.mHorizontalResolution = -1;
        widget.mVerticalResolution = -1;
        if (parent.mListDimensionBehaviors[0] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT
                && widget.mListDimensionBehaviors[0] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
            // With parent width 500 and margins 10 and 20, left is 10 and right is 480, so the
            // widget ends up 470 wide.
            int left = widget.mLeft.mMargin;
            int right = parent.getWidth() - widget.mRight.mMargin;
            widget.mLeft.mSolverVariable = system.createObjectVariable(widget.mLeft);
            widget.mRight.mSolverVariable = system.createObjectVariable(widget.mRight);
            system.addEquality(widget.mLeft.mSolverVariable, left);
            system.addEquality(widget.mRight.mSolverVariable, right);
            widget.mHorizontalResolution = 2;
            widget.setFinalHorizontal(left, right);
        }
        // Same steps on the vertical axis, using the top and bottom margins and the parent height.
        if (parent.mListDimensionBehaviors[1] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT
                && widget.mListDimensionBehaviors[1] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
            int top = widget.mTop.mMargin;
            int bottom = parent.getHeight() - widget.mBottom.mMargin;
            widget.mTop.mSolverVariable = system.createObjectVariable(widget.mTop);
            widget.mBottom.mSolverVariable = system.createObjectVariable(widget.mBottom);
            system.addEquality(widget.mTop.mSolverVariable, top);
            system.addEquality(widget.mBottom.mSolverVariable, bottom);
            // A baseline equality is added only when a baseline distance exists or visibility is
            // 8, placing the baseline that distance below top.
            if (widget.mBaselineDistance > 0 || widget.getVisibility() == 8) {
                widget.mBaseline.mSolverVariable = system.createObjectVariable(widget.mBaseline);
                system.addEquality(widget.mBaseline.mSolverVariable, top + widget.mBaselineDistance);
            }
            widget.mVerticalResolution = 2;
            widget.setFinalVertical(top, bottom);
        }
    }

    public final static boolean hasFlags(int value, int flags) {
        // Every bit in flags must be present: hasFlags(259, 257) is true, hasFlags(1, 257) is
        // false, and flags 0 always gives true.
        return (value & flags) == flags;
    }
}

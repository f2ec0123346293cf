/*
 * Immutable holder for the four edges of an Android Rect, with size helpers and value-based
 * equality. Both the Rect constructor and toRect copy the edges, so later changes to a Rect never
 * affect an instance.
 */
package app.core

import android.graphics.Rect

/***
 * Represents window bounds, value object of Rect.
 */

class WindowBounds(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int) {

    constructor(r: Rect): this(r.left, r.top, r.right, r.bottom)

    val height: Int
        get() = bottom - top

    val width: Int
        get() = right - left

    fun isEmpty(): Boolean {
        // True when either dimension is zero: [0,0,10,0] has height 0, so it is empty but not
        // zero-area. Inverted edges give negative sizes and are not empty.
        return height == 0 || width == 0
    }

    fun isZeroArea(): Boolean {
        // Say if both height and width are zero (not one of them)
        return height == 0 && width == 0
    }

    fun toRect(): Rect {
        return Rect(left, top, right, bottom)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is WindowBounds) return false

        if (left != other.left) return false
        if (top != other.top) return false
        if (right != other.right) return false
        if (bottom != other.bottom) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the edges in left, top, right, bottom order with multiplier 31, so equal bounds
        // always share a hash code.
        var result = left
        result = 31 * result + top
        result = 31 * result + right
        result = 31 * result + bottom
        return result
    }

    override fun toString(): String {
        return "${WindowBounds::class.java.simpleName} { [$left,$top,$right,$bottom] }"
    }

}

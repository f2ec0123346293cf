package app.core;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ViewGroupUtils {

    /**
     * One Matrix and RectF per thread, reused on every call, so callers on different threads never
     * share them.
     */
    private static final ThreadLocal<Matrix> sMatrix = new ThreadLocal<Matrix>();
    private static final ThreadLocal<RectF> sRectF = new ThreadLocal<RectF>();

    private ViewGroupUtils() {
    }

    /**
     * Returns the bounds of a view relative to a parent ViewGroup, taking the matrix
     * transformations and scroll offsets of the views in between into account.
     *
     * @param parent The ViewGroup to use as the coordinate system for the final bounds.
     *               The descendant view must be a child of this parent.
     * @param descendant The descendant view whose bounds are to be calculated
     * @param out The rectangle where the result will be stored
     */
    public static void getDescendantRect(ViewGroup parent, View descendant, Rect out) {
        out.set(0, 0, descendant.getWidth(), descendant.getHeight());
        transformRect(parent, descendant, out);
    }

    private static void transformMatrixToGlobal(ViewParent parent, View view, Matrix matrix) {
        final ViewParent p = view.getParent();
        // The walk stops at parent, so parent's own position and transform are not applied.
        // Ancestors are handled first.
        if (p instanceof View && p != parent) {

            final View vp = (View) p;
            transformMatrixToGlobal(parent, vp, matrix);

            // A scrolled parent moves its child's content the opposite way.
            matrix.preTranslate(-vp.getScrollX(), -vp.getScrollY());
        }

        // The pre operations mean a point gets the view's own matrix first, then its offset, then
        // the ancestors' transforms.
        matrix.preTranslate(view.getLeft(), view.getTop());

        final Matrix vtm = view.getMatrix();
        if (!vtm.isIdentity()) {
            matrix.preConcat(view.getMatrix());
        }
    }

    static void transformRect(ViewGroup parent, View view, Rect rect) {
        ThreadLocal<Matrix> local = sMatrix;
        Matrix matrix = local.get();

        if (matrix == null) {
            matrix = new Matrix();
            local.set(matrix);
        } else {
            // The reused matrix still holds the previous call's result.
            matrix.reset();
        }

        transformMatrixToGlobal(parent, view, matrix);

        ThreadLocal<RectF> localRect = sRectF;
        RectF rectF = localRect.get();

        if (rectF == null) {
            rectF = new RectF();
            localRect.set(rectF);
        }

        rectF.set(rect);

        matrix.mapRect(rectF);

        // Adding 0.5 rounds positive edges to nearest, e.g. 10.5 to 11 and 10.4 to 10. The cast
        // truncates toward zero, so -0.7 becomes 0.
        rect.set((int) (rectF.left + 0.5f), (int) (rectF.top + 0.5f),
                (int) (rectF.right + 0.5f), (int) (rectF.bottom + 0.5f));
    }
}

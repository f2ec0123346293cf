/*
 * Deprecated static helpers for building query arguments: one joins two argument arrays, the other
 * joins two selection clauses with AND.
 */
package app.core;

import android.text.TextUtils;

@Deprecated
public final class QueryUtils {

    private QueryUtils() {
    }

    @Deprecated
    public static String[] concatArrays(String[] firstArray, String[] secondArray) {
        String[] outputArray;
        // A null or empty first array returns secondArray itself, not a copy. Otherwise
        // secondArray must be non-null, because its length sizes the new array.
        if (firstArray != null && firstArray.length != 0) {
            outputArray = new String[firstArray.length + secondArray.length];
            System.arraycopy(firstArray, 0, outputArray, 0, firstArray.length);
            System.arraycopy(secondArray, 0, outputArray, firstArray.length, secondArray.length);
        } else {
            outputArray = secondArray;
        }

        return outputArray;
    }

    @Deprecated
    public static String andSelection(String firstSelection, String secondSelection) {
        String output;
        // An empty or null side yields the other side unchanged. For example, "a=1" and "b=2" give
        // "(a=1) AND (b=2)"; the parentheses keep OR inside a clause from leaking.
        if (TextUtils.isEmpty(firstSelection)) {
            output = secondSelection;
        } else if (TextUtils.isEmpty(secondSelection)) {
            output = firstSelection;
        } else {
            output = "(" + firstSelection + ") AND (" + secondSelection + ")";
        }

        return output;
    }
}

/*
 * Applies comma-separated column lists to a TableLayout for the collapse, shrink and stretch
 * attributes named in the tk annotations. The private parser turns text into a set of non-negative
 * column indices. b syncs the collapsed state of columns 0 to 19, while c and d turn on the
 * all-columns mode for a leading '*' and otherwise mark each listed column.
 */
package app.core;

import android.util.SparseBooleanArray;
import android.widget.TableLayout;

import java.util.regex.Pattern;

@va3(va3.a.LIBRARY)
public class fy3 {

    /**
     * Splits on commas with any whitespace around them. Whitespace at the very start or end is not
     * removed, so " 1" fails to parse and is dropped.
     */
    private static Pattern a = Pattern.compile("\\s*,\\s*");
    /**
     * Only columns below this count are visited by b, so an index of 20 or more never collapses.
     */
    private static final int b = 20;

    private static SparseBooleanArray a(CharSequence value) {
        SparseBooleanArray columns = new SparseBooleanArray();
        if (value == null) {
            return columns;
        }

        // Example: "1, 3,x,-2" gives {1, 3}; "x" throws and is skipped, and -2 is rejected as
        // negative.
        for (String columnIndex : a.split(value)) {
            try {
                int columnIdx = Integer.parseInt(columnIndex);
                if (columnIdx >= 0) {
                    columns.put(columnIdx, true);
                }
            } catch (NumberFormatException e) {
                // Ignore this index, it's not a number.
            }
        }
        return columns;
    }

    @tk("android:collapseColumns")
    public static void b(TableLayout layout, CharSequence columnsSequence) {
        SparseBooleanArray columns = a(columnsSequence);
        // Calls setColumnCollapsed only when the state differs, and unlisted columns are expanded.
        for (int i = 0; i < b; i++) {
            boolean isCollapsed = columns.get(i, false);
            if (isCollapsed != layout.isColumnCollapsed(i)) {
                layout.setColumnCollapsed(i, isCollapsed);
            }
        }
    }

    @tk("android:shrinkColumns")
    public static void c(TableLayout layout, CharSequence columnsSequence) {
        if (columnsSequence != null && columnsSequence.length() > 0 && columnsSequence.charAt(0) == '*') {
            // If the first character is '*' then all columns are shrinkable
            layout.setShrinkAllColumns(true);
        } else {
            layout.setShrinkAllColumns(false);
            SparseBooleanArray columns = a(columnsSequence);
            // Only listed columns are set; a column marked earlier and missing from the new list
            // is not reset here.
            for (int i = 0, size = columns.size(); i < size; i++) {
                int columnIndex = columns.keyAt(i);
                boolean shrinkable = columns.valueAt(i);
                if (shrinkable) {
                    layout.setColumnShrinkable(columnIndex, shrinkable);
                }
            }
        }
    }

    @tk("android:stretchColumns")
    public static void d(TableLayout layout, CharSequence columnsSequence) {
        if (columnsSequence != null && columnsSequence.length() > 0 && columnsSequence.charAt(0) == '*') {
            // If the first character is '*' then all columns are stretchable
            layout.setStretchAllColumns(true);
        } else {
            layout.setStretchAllColumns(false);
            SparseBooleanArray columns = a(columnsSequence);
            for (int i = 0, size = columns.size(); i < size; i++) {
                int columnIndex = columns.keyAt(i);
                boolean stretchable = columns.valueAt(i);
                if (stretchable) {
                    layout.setColumnStretchable(columnIndex, stretchable);
                }
            }
        }
    }
}

/*
 * Wraps an android.view.accessibility.AccessibilityRecord and forwards each instance getter and
 * setter to it. Static helpers for the max-scroll values and the windowed source take a raw record
 * and reach the platform only through the nested Api15Impl and Api16Impl classes. The *Value
 * instance methods reuse those helpers on the wrapped record. Equality and hashing delegate to the
 * wrapped record, with a null record equal only to another null record.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.annotation.SuppressLint;
import android.os.Parcelable;
import android.view.View;
import android.view.accessibility.AccessibilityRecord;

import java.util.List;
import androidx.annotation.RequiresApi;

public class AccessibilityRecordCompat {
    /**
     * The wrapped platform record, set once in the constructor. Every forwarding method
     * dereferences it, so with a null record only equals, hashCode and unwrap work without a
     * NullPointerException.
     */
    private final AccessibilityRecord mRecord;

    /**
     * Groups the max-scroll calls marked as needing API level 15, so the static helpers and *Value
     * methods call them only through this class.
     */
    @RequiresApi(15)
    static class Api15Impl {
        /**
         * Private constructor: the class is only a holder of static methods.
         */
        private Api15Impl() {
        }

        @PropertyAccessorMarker
        static int getMaxScrollX(AccessibilityRecord record) {
            return record.getMaxScrollX();
        }

        @PropertyAccessorMarker
        static int getMaxScrollY(AccessibilityRecord record) {
            return record.getMaxScrollY();
        }

        @PropertyAccessorMarker
        static void setMaxScrollX(AccessibilityRecord record, int i) {
            record.setMaxScrollX(i);
        }

        @PropertyAccessorMarker
        static void setMaxScrollY(AccessibilityRecord record, int i) {
            record.setMaxScrollY(i);
        }
    }

    /**
     * Holds the API 16 setSource overload that takes a virtual descendant id, following the same
     * pattern as Api15Impl.
     */
    @RequiresApi(16)
    static class Api16Impl {
        private Api16Impl() {
        }

        @PropertyAccessorMarker
        static void setSource(AccessibilityRecord record, View root, int i) {
            // The id selects a virtual child inside root instead of root itself.
            record.setSource(root, i);
        }
    }

    @Deprecated
    public AccessibilityRecordCompat(Object obj) {
        // The argument is cast directly, so anything other than an AccessibilityRecord throws
        // ClassCastException; null is accepted and stored.
        this.mRecord = (AccessibilityRecord) obj;
    }

    @Deprecated
    public static AccessibilityRecordCompat copy(AccessibilityRecordCompat accessibilityRecordCompat) {
        // AccessibilityRecord.obtain(record) yields a new record initialized from the given one's
        // state, so later changes to the copy do not touch the original wrapper's record.
        return new AccessibilityRecordCompat(AccessibilityRecord.obtain(accessibilityRecordCompat.mRecord));
    }

    public static void setMaxScrollX(@NonNull AccessibilityRecord record, int scrollX) {
        Api15Impl.setMaxScrollX(record, scrollX);
    }

    public static void setMaxScrollY(@NonNull AccessibilityRecord record, int scrollY) {
        Api15Impl.setMaxScrollY(record, scrollY);
    }

    /**
     * root may be null according to its annotation; the call goes through Api16Impl.
     */
    public static void setSourceWithWindow(@NonNull AccessibilityRecord record, @Nullable View root, int virtualDescendantId) {
        Api16Impl.setSource(record, root, virtualDescendantId);
    }

    public static int getMaxScrollX(@NonNull AccessibilityRecord record) {
        return Api15Impl.getMaxScrollX(record);
    }

    public static int getMaxScrollY(@NonNull AccessibilityRecord record) {
        return Api15Impl.getMaxScrollY(record);
    }

    @Deprecated
    public static AccessibilityRecordCompat obtain() {
        // Wraps a fresh, empty record from the platform's obtain.
        return new AccessibilityRecordCompat(AccessibilityRecord.obtain());
    }

    @Deprecated
    public void recycle() {
        // After recycling, the wrapped record should not be used again, by this wrapper or by
        // anything holding it from unwrap.
        this.mRecord.recycle();
    }

    @Deprecated
    public void setAddedCount(int addedCount) {
        this.mRecord.setAddedCount(addedCount);
    }

    @Deprecated
    public void setBeforeText(CharSequence beforeText) {
        this.mRecord.setBeforeText(beforeText);
    }

    @Deprecated
    public void setChecked(boolean isChecked) {
        this.mRecord.setChecked(isChecked);
    }

    @Deprecated
    public void setClassName(CharSequence className) {
        this.mRecord.setClassName(className);
    }

    @Deprecated
    public void setContentDescription(CharSequence contentDescription) {
        this.mRecord.setContentDescription(contentDescription);
    }

    @Deprecated
    public void setCurrentItemIndex(int currentItemIndex) {
        this.mRecord.setCurrentItemIndex(currentItemIndex);
    }

    @Deprecated
    public void setEnabled(boolean isEnabled) {
        this.mRecord.setEnabled(isEnabled);
    }

    @Deprecated
    public void setFromIndex(int fromIndex) {
        this.mRecord.setFromIndex(fromIndex);
    }

    @Deprecated
    public void setFullScreen(boolean isFullScreen) {
        this.mRecord.setFullScreen(isFullScreen);
    }

    @Deprecated
    public void setItemCount(int itemCount) {
        this.mRecord.setItemCount(itemCount);
    }

    @Deprecated
    public void setMaxScrollXValue(int maxScrollX) {
        // Routes through the static helper, so the API-15 call stays inside Api15Impl.
        setMaxScrollX(this.mRecord, maxScrollX);
    }

    @Deprecated
    public void setMaxScrollYValue(int maxScrollY) {
        setMaxScrollY(this.mRecord, maxScrollY);
    }

    @Deprecated
    public void setParcelableData(Parcelable parcelableData) {
        this.mRecord.setParcelableData(parcelableData);
    }

    @Deprecated
    public void setPassword(boolean isPassword) {
        this.mRecord.setPassword(isPassword);
    }

    @Deprecated
    public void setRemovedCount(int removedCount) {
        this.mRecord.setRemovedCount(removedCount);
    }

    @Deprecated
    public void setScrollX(int scrollX) {
        this.mRecord.setScrollX(scrollX);
    }

    @Deprecated
    public void setScrollY(int scrollY) {
        this.mRecord.setScrollY(scrollY);
    }

    @Deprecated
    public void setScrollable(boolean scrollable) {
        this.mRecord.setScrollable(scrollable);
    }

    @Deprecated
    @SuppressLint({"KotlinPropertyAccess"})
    public void setSource(View root) {
        this.mRecord.setSource(root);
    }

    @Deprecated
    public void setSourceWithWindowValue(View root, int virtualDescendantId) {
        // Same routing for the windowed source, through Api16Impl.
        setSourceWithWindow(this.mRecord, root, virtualDescendantId);
    }

    @Deprecated
    public void setToIndex(int toIndex) {
        this.mRecord.setToIndex(toIndex);
    }

    @Deprecated
    public int getAddedCount() {
        return this.mRecord.getAddedCount();
    }

    @Deprecated
    public CharSequence getBeforeText() {
        return this.mRecord.getBeforeText();
    }

    @Deprecated
    public CharSequence getClassName() {
        return this.mRecord.getClassName();
    }

    @Deprecated
    public CharSequence getContentDescription() {
        return this.mRecord.getContentDescription();
    }

    @Deprecated
    public int getCurrentItemIndex() {
        return this.mRecord.getCurrentItemIndex();
    }

    @Override
    @Deprecated
    public boolean equals(Object obj) {
        // The identity check short-circuits before any record comparison.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AccessibilityRecordCompat)) {
            return false;
        }
        AccessibilityRecordCompat accessibilityRecordCompat = (AccessibilityRecordCompat) obj;
        AccessibilityRecord accessibilityRecord = this.mRecord;
        AccessibilityRecord accessibilityRecord2 = accessibilityRecordCompat.mRecord;
        // A null record equals only another wrapper whose record is also null; otherwise the
        // records' own equals decides.
        if (accessibilityRecord == null) {
            return accessibilityRecord2 == null;
        }
        return accessibilityRecord.equals(accessibilityRecord2);
    }

    @Deprecated
    public int getFromIndex() {
        return this.mRecord.getFromIndex();
    }

    @Deprecated
    public Object unwrap() {
        // Returns the stored record itself; this method makes no copy.
        return this.mRecord;
    }

    @Deprecated
    public int getItemCount() {
        return this.mRecord.getItemCount();
    }

    @Override
    @Deprecated
    public int hashCode() {
        AccessibilityRecord accessibilityRecord = this.mRecord;
        // Returning 0 for a null record keeps hashCode consistent with equals, which treats two
        // null records as equal.
        if (accessibilityRecord == null) {
            return 0;
        }
        return accessibilityRecord.hashCode();
    }

    @Deprecated
    public int getMaxScrollXValue() {
        return getMaxScrollX(this.mRecord);
    }

    @Deprecated
    public int getMaxScrollYValue() {
        return getMaxScrollY(this.mRecord);
    }

    @Deprecated
    public Parcelable getParcelableData() {
        return this.mRecord.getParcelableData();
    }

    @Deprecated
    public int getRemovedCount() {
        return this.mRecord.getRemovedCount();
    }

    @Deprecated
    public int getScrollX() {
        return this.mRecord.getScrollX();
    }

    @Deprecated
    public int getScrollY() {
        return this.mRecord.getScrollY();
    }

    @Deprecated
    @SuppressLint({"KotlinPropertyAccess"})
    public AccessibilityNodeInfoCompat getSource() {
        return AccessibilityNodeInfoCompat.d2(this.mRecord.getSource());
    }

    @Deprecated
    public List<CharSequence> getText() {
        // The list is returned as the record provides it; this method does not copy it.
        return this.mRecord.getText();
    }

    @Deprecated
    public int getToIndex() {
        return this.mRecord.getToIndex();
    }

    @Deprecated
    public int getWindowId() {
        return this.mRecord.getWindowId();
    }

    @Deprecated
    public boolean isChecked() {
        return this.mRecord.isChecked();
    }

    @Deprecated
    public boolean isEnabled() {
        return this.mRecord.isEnabled();
    }

    @Deprecated
    public boolean isFullScreen() {
        return this.mRecord.isFullScreen();
    }

    @Deprecated
    public boolean isPassword() {
        return this.mRecord.isPassword();
    }

    @Deprecated
    public boolean isScrollable() {
        return this.mRecord.isScrollable();
    }
}

/*
 * Binds list-view attributes: the class annotation pairs four android: attribute names with
 * existing AbsListView setters, and setOnScrollListeners merges two separate callback interfaces
 * into one platform OnScrollListener. Each callback is optional; when one is null, its platform
 * event is dropped.
 */
package app.core;

import android.widget.AbsListView;
import androidx.annotation.RestrictTo;

@cl({@bl(attribute = "android:listSelector", method = "setSelector", type = AbsListView.class), @bl(attribute = "android:scrollingCache", method = "setScrollingCacheEnabled", type = AbsListView.class), @bl(attribute = "android:smoothScrollbar", method = "setSmoothScrollbarEnabled", type = AbsListView.class), @bl(attribute = "android:onMovedToScrapHeap", method = "setRecyclerListener", type = AbsListView.class)})
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AbsListViewBindings {

    public interface ScrollListener {
        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    public interface ScrollStateListener {
        void onScrollStateChanged(AbsListView view, int scrollState);
    }

    @tk(requireAll = false, value = {"android:onScroll", "android:onScrollStateChanged"})
    public static void setOnScrollListeners(AbsListView view, final ScrollListener scrollListener, final ScrollStateListener scrollStateListener) {
        // AbsListView keeps a single scroll listener, so this replaces any earlier one. Both
        // callbacks must come in the same call, since a later call with only one of them discards
        // the other.
        view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState) {
                // Null means no state callback was supplied, so the event is ignored.
                ScrollStateListener listener = scrollStateListener;
                if (listener != null) {
                    listener.onScrollStateChanged(listView, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                ScrollListener listener = scrollListener;
                if (listener != null) {
                    listener.onScroll(listView, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }
}

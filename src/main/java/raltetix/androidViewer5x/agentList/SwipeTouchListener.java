/*
 * Lets the user drag an agent row to the right to refresh that one agent. On touch down it finds
 * the row under the finger and caches its foreground layer, refresh background and spinner image.
 * Moves slide the foreground and arm the refresh once the drag passes the swipe-width dimension.
 * Releasing while armed runs a worker thread that calls the RefreshListener and then slides the
 * row back. The scrolling flag, fed by createScrollListener, blocks new swipes during a touch
 * scroll, and a touch down during a refresh aborts it.
 */
package raltetix.androidViewer5x.agentList;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import decorder.model.AgentInfo;

import java.util.ArrayList;
import java.util.List;

import app.core.AppConfig;
import app.core.Logger2;

import raltetix.AndroidViewer.R;

@TargetApi(Build.VERSION_CODES.FROYO)
public class SwipeTouchListener implements View.OnTouchListener {
    class PositionedView implements Comparable<PositionedView> {
        public View view;
        public int position;

        @Override
        public int compareTo(PositionedView another) {
            // Orders by descending position; for example, positions 3 and 7 put 7 first.
            return another.position - this.position;
        }

        public PositionedView(int position, View view) {
            this.position = position;
            this.view = view;
        }
    }

    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private long animDuration;

    private ListView listView;
    private ListLocationProvider listCallback;

    private View foregroundView;
    private View backgroundView;
    private ImageView refreshImage;

    private float startX;
    /**
     * Starts at 1 and is re-read from the list on each touch while below 2, since a list that has
     * not been laid out reports width 0.
     */
    private int viewWidth = 1;
    private List<PositionedView> rows = new ArrayList<PositionedView>();
    private VelocityTracker velocityTracker;
    private int activePosition;
    private int pendingCount = 0;
    private boolean swiping;
    /**
     * swipeOpen means the drag has passed the threshold, so a release will refresh. refreshing
     * stays true from that release until the worker's reset runs or a touch down cancels it.
     */
    private boolean swipeOpen;
    private boolean scrolling;
    private boolean refreshing;
    private RefreshListener refreshCallback;

    public interface ListLocationProvider {
        void getLocation(ListView listView, int[] location);
    }

    public interface RefreshListener {
        void onRefresh(ImageView refreshImage, AgentInfo agent);

    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public AbsListView.OnScrollListener createScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only SCROLL_STATE_TOUCH_SCROLL counts as scrolling, so a fling does not block a
                // new swipe.
                updateScrollState(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            }
        };
    }

    public void startRefreshAnimation(final ImageView imageView) {
        // Posted to the image so the animation starts on the UI thread even when called from the
        // refresh worker. fillAfter keeps the rotation's last frame.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                final Animation animation = AnimationUtils.loadAnimation(imageView.getContext(), R.anim.rotate);
                animation.setFillAfter(true);
                imageView.startAnimation(animation);
            }
        });

    }

    /**
     * Uses the row layers cached by the latest touch down; if that touch hit no row, they are
     * null.
     */
    public void hideRefreshIndicator(final ImageView imageView) {
        hideRefreshIndicator(imageView, foregroundView, backgroundView);
    }

    /**
     * All view work is posted to the image's queue so it runs on the UI thread. Callers pass the
     * views captured when the refresh began, so a later touch cannot redirect it to another row.
     */
    private void hideRefreshIndicator(final ImageView imageView, final View foregroundView, final View backgroundView) {
        // Stops the refresh spinner, slides the row back and fades the refresh layer out.

        imageView.post(new Runnable() {
            @Override
            public void run() {
                imageView.setVisibility(View.GONE);
                imageView.setAnimation(null);
                foregroundView.setPressed(false);
                foregroundView.animate()
                        .translationX(0)
                        .alpha(1)
                        .setDuration(animDuration)
                        .setListener(null);
                backgroundView.animate()
                        .alpha(0)
                        .setDuration(animDuration)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Once the fade ends, the adapter is told to redraw, which rebinds
                                // the visible rows through getView. The list's adapter must be an
                                // AgentListAdapter for this cast.
                                listView.post(new Runnable() {
                                    public void run() {
                                        ((AgentListAdapter) listView.getAdapter()).notifyDataSetChanged();
                                    }
                                });

                                backgroundView.setPressed(false);
                            }
                        });
            }
        });

    }

    public void updateScrollState(boolean isIdle) {
        this.scrolling = !isIdle;
    }

    /**
     * Without a RefreshListener, refreshCallback stays null, so an armed release throws at
     * onRefresh. The catch logs it, and the finally block still slides the row back.
     */
    public SwipeTouchListener(ListView listView, ListLocationProvider callback) {
        ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animDuration = listView.getContext().getResources().getInteger(
                android.R.integer.config_shortAnimTime);

        this.listView = listView;
        this.listCallback = callback;
    }

    public SwipeTouchListener(ListView listView, ListLocationProvider callback, RefreshListener refreshCallback) {
        ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animDuration = listView.getContext().getResources().getInteger(
                android.R.integer.config_shortAnimTime);

        this.listView = listView;
        this.listCallback = callback;
        this.refreshCallback = refreshCallback;

    }

    /**
     * The worker started by the last armed release. A touch down during refresh interrupts and
     * clears it, and its finally block resets shared state only while this field still points to
     * it.
     */
    Thread refreshThread;

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        if (viewWidth < 2) {
            viewWidth = listView.getWidth();
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                Logger2.debug("Swipe ACTION_DOWN " + this.scrolling + " / " + this.refreshing);

                // A touch down during a refresh cancels it. The worker is interrupted, the gesture
                // state is cleared and false is returned, so this down does not start a new swipe.
                if (this.refreshing) {
                    if (refreshThread != null) {
                        refreshThread.interrupt();
                        refreshThread = null;
                    }
                    velocityTracker = null;
                    startX = 0;
                    activePosition = -1;
                    swiping = false;
                    this.refreshing = false;
                    return false;
                }

                if (!this.scrolling && !this.refreshing) {
                    AppConfig.swipeFlag = false;
                    foregroundView = null;
                    backgroundView = null;

                    Rect listViewCoords = new Rect();
                    int childCount = this.listView.getChildCount();
                    int[] listViewLocationOnScreen = new int[2];
                    this.listView.getLocationOnScreen(listViewLocationOnScreen);

                    // Hit-tests in list coordinates: raw screen coordinates minus the list's
                    // screen position, compared with each child's hit rect, which is relative to
                    // the list.
                    int x = (int) event.getRawX() - listViewLocationOnScreen[0];
                    int y = (int) event.getRawY() - listViewLocationOnScreen[1];

                    for (int i = 0; i < childCount; i++) {
                        View child = this.listView.getChildAt(i);
                        child.getHitRect(listViewCoords);

                        if (listViewCoords.contains(x, y)) {
                            foregroundView = child.findViewById(R.id.agentlayout);
                            // Copies the AgentInfo that AgentListAdapter put on the row tag, so
                            // the worker can read it from the foreground view later.
                            foregroundView.setTag(child.getTag());
                            backgroundView = child.findViewById(R.id.refreshlayout);
                            refreshImage = (ImageView) backgroundView.findViewById(R.id.imgrefresh);
                            break;
                        }
                    }
                    // velocityTracker is obtained only when a row was hit, so UP, MOVE and CANCEL
                    // treat a null tracker as a gesture with no row.
                    if (foregroundView != null) {
                        startX = event.getRawX();
                        activePosition = this.listView.getPositionForView(foregroundView);
                        velocityTracker = VelocityTracker.obtain();
                        velocityTracker.addMovement(event);
                    }

                    // The down is also fed to the view's own handler, and returning true keeps
                    // this listener receiving the rest of the gesture.
                    view.onTouchEvent(event);
                    return true;
                } else {
                    return false;
                }
            }

            case MotionEvent.ACTION_UP: {
                Logger2.debug("Swipe ACTION_UP");
                if (velocityTracker == null) {
                    break;
                }
                velocityTracker.recycle();
                velocityTracker = null;

                // The views are copied into finals so the worker keeps its row even if a new touch
                // down replaces the cached fields.
                if (this.swipeOpen && !this.refreshing) {
                    final View swipedForeground = foregroundView;
                    final View swipedBackground = backgroundView;
                    final ImageView swipedImage = refreshImage;
                    refreshing = true;
                    refreshThread = new Thread() {
                        public void run() {
                            try {
                                // Holds the row open at the swipe width while the spinner turns.
                                // onRefresh is called on this worker thread, not the UI thread.
                                swipedForeground.animate()
                                        .translationX(swipedForeground.getContext().getResources().getDimensionPixelSize(R.dimen.agentlist_detail_swipe_width))
                                        .alpha(1)
                                        .setDuration(animDuration)
                                        .setListener(null);

                                startRefreshAnimation(swipedImage);

                                AgentInfo ai = (AgentInfo) swipedForeground.getTag();
                                refreshCallback.onRefresh(swipedImage, ai);

                                // Keeps the spinner up at least 500 ms after onRefresh returns. An
                                // interrupt from a touch down ends the wait early and still
                                // reaches finally.
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                Logger2.log(SwipeTouchListener.class.toString(), "swipe refresh loading... ");

                            } catch (Exception e) {
                                Logger2.debug("swipe list");
                                e.printStackTrace();
                            } finally {
                                hideRefreshIndicator(swipedImage, swipedForeground, swipedBackground);
                                // The reset is posted to the list and guarded by identity. If a
                                // touch down has cleared refreshThread, or a newer worker has
                                // replaced it, this older worker leaves the state alone.
                                final Thread self = this;
                                listView.post(new Runnable() {
                                    public void run() {
                                        if (refreshThread == self) {
                                            velocityTracker = null;
                                            startX = 0;
                                            activePosition = -1;
                                            swiping = false;
                                            refreshing = false;
                                        }
                                    }
                                });
                            }
                        }
                    };
                    refreshThread.start();

                } else {
                    // Not armed: the row slides back to 0, the refresh layer fades out and every
                    // cached gesture field is cleared.
                    foregroundView.animate()
                            .translationX(0)
                            .alpha(1)
                            .setDuration(animDuration)
                            .setListener(null);
                    backgroundView.animate()
                            .alpha(0)
                            .setDuration(animDuration)
                            .setListener(null);
                    foregroundView.setPressed(false);
                    backgroundView.setPressed(false);

                    velocityTracker = null;
                    startX = 0;
                    foregroundView = null;
                    backgroundView = null;
                    activePosition = -1;
                    swiping = false;
                }

                // Cleared in both branches so the next gesture starts unarmed.
                swipeOpen = false;
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                Logger2.debug("Swipe ACTION_CANCEL");
                // During a refresh the row stays open; the worker's finally block closes it.
                if (velocityTracker == null || this.refreshing) {
                    break;
                }
                foregroundView.animate()
                        .translationX(0)
                        .alpha(1)
                        .setDuration(animDuration)
                        .setListener(null);
                backgroundView.animate()
                        .alpha(0)
                        .setDuration(animDuration)
                        .setListener(null);
                foregroundView.setPressed(false);
                backgroundView.setPressed(false);

                velocityTracker.recycle();
                velocityTracker = null;
                startX = 0;
                foregroundView = null;
                backgroundView = null;
                activePosition = -1;
                swiping = false;
                swipeOpen = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                Logger2.debug("Swipe ACTION_MOVE");
                // Moves are ignored without an active row tracker, during a touch scroll or while
                // refreshing.
                if (velocityTracker == null || this.scrolling || this.refreshing) {
                    break;
                }

                velocityTracker.addMovement(event);
                float deltaX = event.getRawX() - startX;

                // Past the touch slop the swipe takes over. Parents may no longer intercept, and
                // the list gets a copy of this event as CANCEL, so it drops its own press and
                // scroll handling for the gesture.
                if (Math.abs(deltaX) > touchSlop) {
                    swiping = true;
                    listView.requestDisallowInterceptTouchEvent(true);

                    // Cancel listview's touch
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                            (event.getActionIndex()
                                    << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    listView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                } else {
                    swiping = false;
                }

                if (foregroundView == null || backgroundView == null) {
                    return false;
                }
                // Arms the refresh once the drag exceeds the swipe-width dimension. For example,
                // with that width at 80 px, a drag of 100 px shows the spinner and sets swipeOpen,
                // while 40 px hides it and leaves the row disarmed.
                if (deltaX > foregroundView.getContext().getResources().getDimensionPixelSize(R.dimen.agentlist_detail_swipe_width))
                {
                    foregroundView.setPressed(true);
                    backgroundView.setPressed(true);
                    swipeOpen = true;
                    refreshImage.setVisibility(View.VISIBLE);
                } else {
                    // Leftward drags disarm and return without moving the row, so the foreground
                    // never slides left.
                    if (deltaX < 0) {
                        swipeOpen = false;
                        return true;
                    }

                    foregroundView.setPressed(true);
                    backgroundView.setPressed(true);
                    swipeOpen = false;
                    refreshImage.setVisibility(View.GONE);
                }

                // The foreground follows the finger only once swiping is set. Drags still within
                // the touch slop mark both layers pressed but leave them in place.
                if (swiping) {
                    foregroundView.setTranslationX(deltaX);
                    backgroundView.setAlpha(1f);
                    return true;
                }

                break;
            }
        }

        return false;
    }


}

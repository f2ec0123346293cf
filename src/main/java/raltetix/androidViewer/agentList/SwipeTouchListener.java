/*
 * Makes list rows swipeable to the right so that a row reveals a refresh control and can start a
 * refresh of its agent. ACTION_DOWN hit-tests the touch to pick the row's front layout, back
 * refresh layout and refresh icon. ACTION_MOVE translates the front view by the horizontal drag
 * and marks the row revealed once the drag passes the swipe-width dimension. On ACTION_UP, a
 * revealed row starts a background thread that spins the icon, calls the refresh callback, waits,
 * and slides the row back; any other row simply animates back. The shared fields (refreshing,
 * revealed, scrolling and the current views) carry state between these phases, and scrolling only
 * changes if the listener from createScrollListener is registered on the list.
 */
package raltetix.androidViewer.agentList;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;

import app.core.Animator2;
import app.core.AnimatorListenerBase;
import app.core.Logger2;
import app.core.ViewAnimatorCompat;
import app.core.ViewHelper2;
import app.core.AppConfig;

import decorder.model.AgentInfo;

import java.util.ArrayList;
import java.util.List;

import raltetix.AndroidViewer.R;

/**
 * This Touch listener will wrap a ListView to facilitate "swiping" of its items.  Specifically,
 * a touched list item follows the touch to the right.
 * <p>
 * When the list item is swiped beyond a given threshold, its refresh view is revealed and
 * releasing the touch starts a refresh of that item's agent.
 */
@TargetApi(8)
public class SwipeTouchListener implements OnTouchListener {
    /**
     * Called from the background refresh thread, not the UI thread, with the swiped row's refresh
     * icon and the AgentInfo read from that row's tag.
     */
    public interface RefreshCallback {
        public void onRefresh(ImageView refreshicon, AgentInfo agentInfo);
    }


    public interface LocationCallback {
        public void fillLocation(ListView listview, int[] agent);
    }


    private int listWidth = 1;

    /**
     * Sorts in descending position order: for positions 3 and 5, compareTo on 3 returns 5 - 3 = 2,
     * so position 5 comes first.
     */
    class PositionedView implements Comparable<PositionedView> {
        public View view;
        public int position;

        public PositionedView(int position, View view) {
            this.position = position;
            this.view = view;
        }

        @Override
        public int compareTo(PositionedView o) {
            return o.position - this.position;
        }
    }

    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    /**
     * Duration used for every slide-back and fade animation, taken from the platform's short
     * animation time resource.
     */
    private long animDuration;

    private ListView listView;
    private LocationCallback locationCallback;
    private RefreshCallback refreshCallback;
    private ImageView refreshIcon;

    private int swipePosition;

    private List<PositionedView> orderedViews = new ArrayList<SwipeTouchListener.PositionedView>();
    private VelocityTracker velocityTracker;
    private float downX;
    private boolean swiping;
    private View frontView;
    private View backView;
    /**
     * Set by the refresh thread and cleared by that thread's posted reset or by a later
     * ACTION_DOWN; while it is true, moves are ignored and a new touch cancels the refresh.
     */
    private boolean refreshing;
    /**
     * True only while the list is in touch-scroll state, because setScrolling inverts its
     * argument; while true, new touches are not treated as swipes.
     */
    private boolean scrolling;
    private int pointerCount = 0;
    /**
     * Set by ACTION_MOVE once the drag passes the swipe width, read by ACTION_UP to decide whether
     * to refresh, and cleared at the end of every ACTION_UP.
     */
    private boolean revealed;
    /**
     * The current refresh thread; its posted reset compares itself against this field, so a
     * refresh cancelled by a new touch cannot clear state afterwards.
     */
    Thread refreshThread;

    public SwipeTouchListener(ListView listview, LocationCallback locationCallback, RefreshCallback refreshCallback) {
        ViewConfiguration vc = ViewConfiguration.get(listview.getContext());
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animDuration = listview.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.listView = listview;
        this.locationCallback = locationCallback;
        this.refreshCallback = refreshCallback;
    }

    /**
     * Same setup as the three-argument constructor, except that refreshCallback is left unset.
     */
    public SwipeTouchListener(ListView listview, LocationCallback locationCallback) {
        ViewConfiguration vc = ViewConfiguration.get(listview.getContext());
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animDuration = listview.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.listView = listview;
        this.locationCallback = locationCallback;
    }

    public boolean isRefreshing() {
        return this.refreshing;
    }

    public OnScrollListener createScrollListener() {
        OnScrollListener listener = new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Passes true for every state except touch scroll; setScrolling negates that
                // value, so the scrolling field ends up true only during a touch scroll.
                setScrolling(scrollState != OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
        return listener;
    }

    /**
     * Posted to the icon's UI thread because the refresh thread calls this method; fillAfter keeps
     * the icon in the rotation's final state once the animation ends.
     */
    public void startRefreshAnimation(final ImageView refreshicon) {
        refreshicon.post(new Runnable() {

            @Override
            public void run() {

                Animation rotation = AnimationUtils.loadAnimation(frontView.getContext(), R.anim.rotate);
                rotation.setFillAfter(true);
                refreshicon.startAnimation(rotation);

            }
        });
    }



    public void finishRefreshAnimation(final ImageView refreshicon) {
        // Copies the current row views into finals so that the posted animation still targets
        // these rows even if the fields are reassigned before it runs.
        final View frontView = this.frontView;
        final View backView = this.backView;
        refreshicon.post(new Runnable() {

            @Override
            public void run() {
                refreshicon.setVisibility(View.GONE);
                refreshicon.setAnimation(null);
                frontView.setPressed(false);
                ViewAnimatorCompat.animate(frontView)
                        .translationX(0)
                        .alpha(1)
                        .duration(animDuration)
                        .listener(null);

                ViewAnimatorCompat.animate(backView)
                        .alpha(0)
                        .duration(animDuration)
                        .listener(new AnimatorListenerBase() {

                            @Override
                            public void onAnimationEnd(Animator2 animation) {
                                // After the back view fades out, notifyDataSetChanged is posted to
                                // the list's queue, which rebinds the visible rows.
                                listView.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        ((AgentAdapter) listView.getAdapter()).notifyDataSetChanged();

                                    }
                                });
                                backView.setPressed(false);
                            }
                        });
            }
        });


    }

    /**
     * Stores the negation of the argument, so pass false to mark the list as scrolling.
     */
    public void setScrolling(boolean scrolling) {
        this.scrolling = !scrolling;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // listWidth starts at 1 and is read from the list on the first touch after layout has
        // given it a width of at least 2.
        if (this.listWidth < 2) {
            this.listWidth = listView.getWidth();
        }


        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                Logger2.log("Swipe ACTION_DOWN "+scrolling + " / "+refreshing);
                // A touch during a touch scroll is ignored. A touch during a refresh interrupts
                // the thread, resets the gesture state and nulls refreshThread, so that thread's
                // posted reset later finds it is no longer current and does nothing.
                if (scrolling || refreshing) {

                    if (refreshing) {
                        if (refreshThread != null) {
                            refreshThread.interrupt();
                            refreshThread = null;
                        }
                        velocityTracker = null;
                        downX = 0;
                        swipePosition = ListView.INVALID_POSITION;
                        swiping = false;
                        refreshing = false;
                    }

                    return false;
                } else {
                    AppConfig.swipeFlag = false;

                    frontView = null;
                    backView = null;
                    // find the child view that was touched (perform a hit test)
                    Rect rect = new Rect();
                    int childCount = listView.getChildCount();
                    int[] listViewCoords = new int[2];
                    listView.getLocationOnScreen(listViewCoords);
                    // Raw screen coordinates minus the list's screen origin give list-local
                    // coordinates, the space that child hit rects use; for example, a list at
                    // screen y 200 touched at raw y 350 gives y 150.
                    int x = (int) ev.getRawX() - listViewCoords[0];
                    int y = (int) ev.getRawY() - listViewCoords[1];

                    for (int i = 0; i < childCount; i++) {
                        View child = listView.getChildAt(i);
                        child.getHitRect(rect);
                        if (rect.contains(x, y)) {
                            frontView = child.findViewById(R.id.agentlayout);
                            // The row's tag is copied onto the front view so that the refresh path
                            // can read the AgentInfo from it.
                            frontView.setTag(child.getTag());
                            backView = child.findViewById(R.id.refreshlayout);
                            refreshIcon = (ImageView) backView.findViewById(R.id.imgrefresh);
                            break;
                        }
                    }

                    if (frontView != null) {
                        downX = ev.getRawX();
                        swipePosition = listView.getPositionForView(frontView);
                        velocityTracker = VelocityTracker.obtain();
                        velocityTracker.addMovement(ev);
                    }

                    // Forwarding the DOWN to the list keeps its normal press, click and scroll
                    // handling working until a swipe cancels them.
                    v.onTouchEvent(ev);
                    return true;
                }

            }

            case MotionEvent.ACTION_UP: {
                Logger2.log("Swipe ACTION_UP");
                // A null tracker means the DOWN found no row, or a cancel already cleared the
                // gesture, so there is nothing to settle.
                if (velocityTracker == null)
                    break;
                velocityTracker.recycle();
                velocityTracker = null;

                if (revealed && !refreshing) {
                    // Runs off the UI thread. It pins the front view at the swipe width, spins the
                    // icon, calls the callback, sleeps 500 ms and then slides the row back. Any
                    // exception is only logged.
                    refreshThread = new Thread(){


                        @Override
                        public void run() {
                           try{
                               ViewAnimatorCompat.animate(frontView)
                               .translationX(frontView.getContext().getResources().getDimensionPixelSize(R.dimen.agentlist_detail_swipe_width))
                               .alpha(1)
                               .duration(animDuration)
                               .listener(null);

                       refreshing = true;
                       startRefreshAnimation(refreshIcon);
                       AgentInfo agentinfo = (AgentInfo) frontView.getTag();
                       refreshCallback.onRefresh(refreshIcon, agentinfo);
                       try {
                           Thread.sleep(500);
                       } catch (InterruptedException e) {
                           // An interrupted sleep is only logged; the finish animation below
                           // still runs.
                           e.printStackTrace();
                       }
                       Logger2.log(SwipeTouchListener.class.toString(), "swipe refresh loading... ");
                       finishRefreshAnimation(refreshIcon);

                       // The reset is posted to the UI thread, and it runs only if this thread is
                       // still the current refresh.
                       final Thread self = Thread.currentThread();
                       listView.post(new Runnable() {
                           @Override
                           public void run() {
                               if (refreshThread != self) {
                                   return;
                               }
                               velocityTracker = null;
                               downX = 0;
                               swipePosition = ListView.INVALID_POSITION;
                               swiping = false;
                               refreshing = false;
                           }
                       });
                           }catch (Exception ex){
                               Logger2.log("swipe list");
                               ex.printStackTrace();
                           }
                        }

                    } ;
                    refreshThread.start();

                } else {

                    // Below the reveal threshold, or while a refresh is already running, the row
                    // slides back, loses its pressed state, and all per-gesture state is cleared.
                    ViewAnimatorCompat.animate(frontView)
                            .translationX(0)
                            .alpha(1)
                            .duration(animDuration)
                            .listener(null);

                    ViewAnimatorCompat.animate(backView)
                            .alpha(0)
                            .duration(animDuration)
                            .listener(null);
                    frontView.setPressed(false);
                    backView.setPressed(false);
                    velocityTracker = null;
                    downX = 0;
                    frontView = null;
                    backView = null;
                    swipePosition = ListView.INVALID_POSITION;
                    swiping = false;
                }

                revealed = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                Logger2.log("Swipe ACTION_MOVE");
                // Moves are ignored when no row was touched, during a touch scroll, or while a
                // refresh is running.
                if (velocityTracker == null || scrolling || refreshing)
                    break;

                velocityTracker.addMovement(ev);
                float deltaX = ev.getRawX() - downX;
                // Past the touch slop the gesture becomes a swipe. The list's parent may no longer
                // intercept it, and a cancel sent to the list aborts its pending item click and
                // press.
                if (Math.abs(deltaX) > touchSlop) {
                    swiping = true;
                    listView.requestDisallowInterceptTouchEvent(true);

                    // cancel the list item click
                    MotionEvent cancelEvent = MotionEvent.obtain(ev);
                    // The cancel keeps the original pointer index encoded in the action bits.
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL | (ev.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    listView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                } else {
                    swiping = false;
                }

                if (frontView != null && backView != null) {
                    // With a swipe width of 80 px, a drag of 100 px reveals the icon, 40 px shows
                    // the row pressed with the icon hidden, and -20 px returns early, so the row
                    // is never translated left.
                    if (deltaX > frontView.getContext().getResources().getDimensionPixelSize(R.dimen.agentlist_detail_swipe_width)) {
                        frontView.setPressed(true);
                        backView.setPressed(true);
                        revealed = true;
                        refreshIcon.setVisibility(View.VISIBLE);
                    } else if (deltaX < 0) {
                        revealed = false;
                        return true;
                    } else {
                        frontView.setPressed(true);
                        backView.setPressed(true);
                        revealed = false;
                        refreshIcon.setVisibility(View.GONE);
                    }

                    // The view moves only once the drag passes the slop. A drag between 0 and the
                    // slop leaves the view in place and falls through to return false.
                    if (swiping) {
                        ViewHelper2.setTranslationX(frontView, deltaX);
                        ViewHelper2.setAlpha(backView, 1.0f);
                        return true;
                    }
                }
                break;
            }

            // A cancelled gesture always animates the row back and clears the same state as an
            // unrevealed ACTION_UP, also hiding the icon and recycling the tracker.
            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker == null)
                    break;

                ViewAnimatorCompat.animate(frontView)
                        .translationX(0)
                        .alpha(1)
                        .duration(animDuration)
                        .listener(null);

                ViewAnimatorCompat.animate(backView)
                        .alpha(0)
                        .duration(animDuration)
                        .listener(null);
                frontView.setPressed(false);
                backView.setPressed(false);
                refreshIcon.setVisibility(View.GONE);
                velocityTracker.recycle();
                velocityTracker = null;
                downX = 0;
                frontView = null;
                backView = null;
                swipePosition = ListView.INVALID_POSITION;
                swiping = false;
                revealed = false;
                break;
            }

        }
        // Events not consumed as part of a swipe return false so that other handlers can still
        // process them.
        return false;
    }
}

/*
 * A RelativeLayout pane over the remote screen view that blocks touches from reaching views
 * beneath it, hides itself and then opens an info activity or passes a numeric code to its
 * ScreenCanvasActivity. Display width and height are read when the pane is built and refreshed in
 * onMeasure whenever the display size changes; each refresh also removes all child views. Page
 * dots are placed from the pane's own width plus an offset of whole display widths, one display
 * width per page. onDraw draws nothing, so the dot routines draw only when given a canvas
 * directly.
 */
package raltetix.androidViewer.remoteview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;

import raltetix.androidViewer.common.CenterZoomAnimation;

import unnamed.GlobalState;
import app.core.Logger;

public class RemoteToolPane extends RelativeLayout
{
  /** Y coordinate for drawing dots indicator */
  private static final int DOT_Y = 130;
  
  /** X distance between each dot */
  private static final int DOT_DISTANCE = 12;
  
  /** Number of dots to draw */
  private static final int DOT_COUNT = 5;
  
  /** Radius of each dot */
  private static final float DOT_RADIUS = 2.5f;
  
  /** Dot color for selected page */
  private static final int DOT_COLOR_SEL = 0xffffffff;
  
  /** Dot color for non-selected pages */
  private static final int DOT_COLOR_NORMAL = 0xff666666;
  
  private static final int DOT_WIDTH_A = 80;
  private static final int DOT_WIDTH_B = 50;

  private Bitmap bitmap;
  private Paint paint;

  private Context context;
  private ScreenCanvasSingle screenCanvas;
  private ScrollPane scrollPane;
  private Button button;
  private float lastX;
  private float lastY;
  /**
   * Horizontal scroll extent, four display widths, e.g. 1920 for a 480-pixel-wide display.
   */
  private int scrollRange;
  private int halfWidth;
  private int displayWidth;
  private int displayHeight;

  /**
   * Display size seen by the previous onMeasure; both start at 0, so the first measure on a real
   * display always counts as a change.
   */
  private int lastDisplayWidth;
  private int lastDisplayHeight;

  /**
   * The context must be a ScreenCanvasActivity, because updateContext casts it; any other context
   * throws ClassCastException here.
   */
  public RemoteToolPane(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    updateContext(context);
  }

  @Override
  public void onDraw(Canvas canvas)
  {
  }

  @Override
  protected void onWindowVisibilityChanged(int visibility)
  {
    super.onWindowVisibilityChanged(visibility);
  }

  private void attachTouchListener()
  {
    setOnTouchListener(new PaneTouchListener(this));
  }

  /**
   * Captures the display size, derives scrollRange and halfWidth from the width (480 gives 1920
   * and 240), creates the anti-aliased paint and installs the touch listener.
   */
  private void updateContext(Context ctx)
  {
    context = ctx;
    displayWidth = ((ScreenCanvasActivity) ctx).getWindowManager().getDefaultDisplay().getWidth();
    displayHeight = ((ScreenCanvasActivity) ctx).getWindowManager().getDefaultDisplay().getHeight();
    scrollRange = displayWidth * 4;
    halfWidth = displayWidth / 2;
    paint = new Paint();
    paint.setAntiAlias(true);
    attachTouchListener();
  }

  private void setScreenCanvas(ScreenCanvasSingle canvas)
  {
    screenCanvas = canvas;
  }

  private void setScrollPane(ScrollPane pane)
  {
    scrollPane = pane;
  }

  /**
   * Decodes the raw resource only to read its width, then scales it by GlobalState.zoomMaxFactor
   * and truncates, e.g. 100 pixels at a factor of 1.5 gives 150.
   */
  private int getScaledResourceWidth(int resId)
  {
    Bitmap bmp = BitmapFactory.decodeStream(context.getResources().openRawResource(resId));
    return (int) (bmp.getWidth() * (float) unnamed.GlobalState.zoomMaxFactor);
  }

  /**
   * Runs five passes; pass p shifts every dot by p display widths and highlights dot p, so each
   * page of the scrolled content gets its own indicator row.
   */
  private void drawAllDots(Canvas canvas)
  {
    int xOffset = displayWidth * 0;
    for (int i = 0; i < DOT_COUNT; i++)
    {
      if (i == 0)
        paint.setColor(DOT_COLOR_SEL);
      else
        paint.setColor(DOT_COLOR_NORMAL);

      canvas.drawCircle(getDotX(i, xOffset), DOT_Y, DOT_RADIUS, paint);
    }

    xOffset = displayWidth * 1;
    for (int i = 0; i < DOT_COUNT; i++)
    {
      if (i == 1)
        paint.setColor(DOT_COLOR_SEL);
      else
        paint.setColor(DOT_COLOR_NORMAL);

      canvas.drawCircle(getDotX(i, xOffset), DOT_Y, DOT_RADIUS, paint);
    }

    xOffset = displayWidth * 2;
    for (int i = 0; i < DOT_COUNT; i++)
    {
      if (i == 2)
        paint.setColor(DOT_COLOR_SEL);
      else
        paint.setColor(DOT_COLOR_NORMAL);

      canvas.drawCircle(getDotX(i, xOffset), DOT_Y, DOT_RADIUS, paint);
    }

    xOffset = displayWidth * 3;
    for (int i = 0; i < DOT_COUNT; i++)
    {
      if (i == 3)
        paint.setColor(DOT_COLOR_SEL);
      else
        paint.setColor(DOT_COLOR_NORMAL);

      canvas.drawCircle(getDotX(i, xOffset), DOT_Y, DOT_RADIUS, paint);
    }

    xOffset = displayWidth * 4;
    for (int i = 0; i < DOT_COUNT; i++)
    {
      if (i == 4)
        paint.setColor(DOT_COLOR_SEL);
      else
        paint.setColor(DOT_COLOR_NORMAL);

      canvas.drawCircle(getDotX(i, xOffset), DOT_Y, DOT_RADIUS, paint);
    }
  }

  /**
   * Draws only the page-0 indicator row with dot 0 highlighted; the four methods below do the same
   * for pages 1 to 4.
   */
  private void drawFirstDot(Canvas canvas)
  {
    int xOffset = displayWidth * 0;
    for (int i = 0; i < DOT_COUNT; i++)
    {
      if (i == 0)
        paint.setColor(DOT_COLOR_SEL);
      else
        paint.setColor(DOT_COLOR_NORMAL);

      canvas.drawCircle(getDotX(i, xOffset), DOT_Y, DOT_RADIUS, paint);
    }
  }

  /**
   * Page 1 row, shifted one display width right, with dot 1 highlighted.
   */
  private void drawSecondDot(Canvas canvas)
  {
    int xOffset = displayWidth * 1;
    for (int i = 0; i < DOT_COUNT; i++)
    {
      if (i == 1)
        paint.setColor(DOT_COLOR_SEL);
      else
        paint.setColor(DOT_COLOR_NORMAL);

      canvas.drawCircle(getDotX(i, xOffset), DOT_Y, DOT_RADIUS, paint);
    }
  }

  private void drawThirdDot(Canvas canvas)
  {
    int xOffset = displayWidth * 2;
    for (int i = 0; i < DOT_COUNT; i++)
    {
      if (i == 2)
        paint.setColor(DOT_COLOR_SEL);
      else
        paint.setColor(DOT_COLOR_NORMAL);

      canvas.drawCircle(getDotX(i, xOffset), DOT_Y, DOT_RADIUS, paint);
    }
  }

  /**
   * Page 3 row, shifted three display widths, with dot 3 highlighted.
   */
  private void drawFourthDot(Canvas canvas)
  {
    int xOffset = displayWidth * 3;
    for (int i = 0; i < DOT_COUNT; i++)
    {
      if (i == 3)
        paint.setColor(DOT_COLOR_SEL);
      else
        paint.setColor(DOT_COLOR_NORMAL);

      canvas.drawCircle(getDotX(i, xOffset), DOT_Y, DOT_RADIUS, paint);
    }
  }

  private void drawFifthDot(Canvas canvas)
  {
    int xOffset = displayWidth * 4;
    for (int i = 0; i < DOT_COUNT; i++)
    {
      if (i == 4)
        paint.setColor(DOT_COLOR_SEL);
      else
        paint.setColor(DOT_COLOR_NORMAL);

      canvas.drawCircle(getDotX(i, xOffset), DOT_Y, DOT_RADIUS, paint);
    }
  }

  /**
   * Centers the row on the pane using integer math, where DOT_COUNT / 2 is 2; with a 480-pixel
   * pane, index 0 gives 240 - 24 + 6 - 5 = 217, index 2 gives 241 and index 4 gives 265, so the
   * dots are 12 pixels apart.
   */
  private int getDotX(int index, int xOffset)
  {
    int centerX = getWidth() / 2;
    int dotX = centerX - (DOT_COUNT / 2 - index) * DOT_DISTANCE + DOT_DISTANCE / 2 - DOT_COUNT;
    return dotX + xOffset;
  }

  /**
   * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 3 dp at density 1.5 gives 5;
   * at density 1.0 the value is returned unchanged.
   */
  private static int dpToPx(Context ctx, int dp)
  {
    float density = ctx.getResources().getDisplayMetrics().density;
    if (density != 1.0f)
    {
      dp = (int) (dp * density + 0.5);
    }
    return dp;
  }

  /**
   * Same rounding as dpToPx but uses this view's resources and always multiplies.
   */
  private int scaleDp(int dp)
  {
    float density = getResources().getDisplayMetrics().density;
    return (int) (dp * density + 0.5f);
  }

  private static float getDensity(Context ctx)
  {
    return ctx.getResources().getDisplayMetrics().density;
  }

  /**
   * Returning true consumes every touch, so touches never pass through to the views behind the
   * pane.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    return true;
  }

  // --- Start Connection Info ---
  private static void openConnectionActivity(Context ctx)
  {
    Intent intent = new Intent(ctx, ConnectionActivity.class);
    ctx.startActivity(intent);
  }

  /**
   * The pane is hidden before the activity starts, so it is not shown when the user comes back.
   */
  private void runConnectInfoCommand()
  {
    Logger.debug("cmdConnectInfo");
    setVisibility(View.INVISIBLE);
    context.startActivity(new Intent(context, ConnectionActivity.class));
  }

  // --- Start Process Info ---
  private static void openProcessActivity(Context ctx)
  {
    Intent intent = new Intent(ctx, ProcessActivity.class);
    ctx.startActivity(intent);
  }

  /**
   * Clears the screen canvas's file sending first; screenCanvas is set only through
   * setScreenCanvas, so calling this before that throws NullPointerException.
   */
  private void runProcessInfoCommand()
  {
    Logger.debug("cmdProcessInfo");
    setVisibility(View.INVISIBLE);
    screenCanvas.clearFileSend();
    Context ctx = context;
    ctx.startActivity(new Intent(ctx, ProcessActivity.class));
  }

  // --- Start System Info ---
  private static void openSystemActivity(Context ctx)
  {
    Intent intent = new Intent(ctx, SystemActivity.class);
    ctx.startActivity(intent);
  }

  /**
   * Stops the screen canvas's sending before the system info activity opens; like the process
   * command, it needs screenCanvas to be set first.
   */
  private void runSystemInfoCommand()
  {
    Logger.debug("cmdSystemInfo");
    setVisibility(View.INVISIBLE);
    screenCanvas.stopSend();
    Context ctx = context;
    ctx.startActivity(new Intent(ctx, SystemActivity.class));
  }

  // --- Logoff ---
  private void runLogoffCommand()
  {
    // Logoff, restart and system close each hide the pane and hand a fixed code to
    // showErrorByCode: 0 here, 1 for restart and 2 for system close.
    Logger.debug("cmdLogoff");
    setVisibility(View.INVISIBLE);
    ((ScreenCanvasActivity) context).showErrorByCode((short) 0);
  }

  // --- Restart ---
  private void runRestartCommand()
  {
    Logger.debug("cmdRestart");
    setVisibility(View.INVISIBLE);
    ((ScreenCanvasActivity) context).showErrorByCode((short) 1);
  }

  // --- System Close ---
  private void runSystemCloseCommand()
  {
    Logger.debug("cmdSystemClose");
    setVisibility(View.INVISIBLE);
    ((ScreenCanvasActivity) context).showErrorByCode((short) 2);
  }

  /**
   * Compares the current display size with the last measured one; only a change refreshes
   * displayWidth and displayHeight and removes all child views, while scrollRange and halfWidth
   * keep the values set in updateContext.
   */
  @Override
  protected void onMeasure(int widthSpec, int heightSpec)
  {
    super.onMeasure(widthSpec, heightSpec);

    Context ctx = context;
    Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE))
        .getDefaultDisplay();
    if ((lastDisplayWidth != display.getWidth()) || (lastDisplayHeight != display.getHeight()))
    {
      displayWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
          .getDefaultDisplay().getWidth();
      displayHeight = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
          .getDefaultDisplay().getHeight();
      removeAllViews();
    }
    // Recorded after the comparison so the next measure reacts only to a later size change.
    lastDisplayWidth = display.getWidth();
    lastDisplayHeight = display.getHeight();
  }

  /**
   * Unlike onMeasure, this refreshes the size and clears the children without checking for a
   * change; resetDisplayState below does the same.
   */
  private void reinitDisplayState()
  {
    displayWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
        .getDefaultDisplay().getWidth();
    displayHeight = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
        .getDefaultDisplay().getHeight();
    removeAllViews();
  }

  private void resetDisplayState()
  {
    displayWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
        .getDefaultDisplay().getWidth();
    displayHeight = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
        .getDefaultDisplay().getHeight();
    removeAllViews();
  }

  /**
   * Zooms about the pane's center for 500 ms, speeding up as it goes; the pivot uses the current
   * size, so a pane not yet laid out pivots at 0,0.
   */
  private void startZoomAnimation(float fromScale, float toScale)
  {
    float pivotX = getWidth() / 2.0f;
    float pivotY = getHeight() / 2.0f;
    CenterZoomAnimation anim = new CenterZoomAnimation(fromScale, toScale, pivotX, pivotY);
    anim.setDuration(500L);
    anim.setInterpolator(new AccelerateInterpolator());
    startAnimation(anim);
  }

  /**
   * Scrolls back by the current horizontal offset, so X returns to 0 and Y is unchanged, e.g. a
   * scrollX of 960 becomes scrollBy(-960, 0).
   */
  private void resetScroll()
  {
    scrollBy(-getScrollX(), 0);
  }
}

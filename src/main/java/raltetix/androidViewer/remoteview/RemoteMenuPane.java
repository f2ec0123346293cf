/*
 * A horizontally scrolling menu panel: its pages sit side by side, each one display width wide,
 * and a swipe snaps between them while an external ScrollPane's selected item is kept in step. The
 * remaining public methods hide the panel, open settings and info screens, or send key press and
 * release codes to the host through the ConnectionManager2 singleton. Touches arrive either
 * through the listener that initView installs, which runs touchEvent, or from a caller of
 * handleMoveEvent. Both routes share the same drag fields, so one gesture should stay on one
 * route. setScrollPane must run before the first measure, because a changed display size leads to
 * setMovePage, which updates that pane. Many shortcuts choose other codes when AppConfig.isMacHost
 * is set.
 */
package raltetix.androidViewer.remoteview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.core.AppConfig;
import app.core.ConnectionManager2;
import app.core.Logger2;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.settings.fps.FPSSettingsActivity;
import raltetix.androidViewer.settings.resolution.ResolutionSettingActivity;

/**
 * Pages sit at whole multiples of screenWidth: page p starts at scrollX p * screenWidth and
 * selects ScrollPane item p - 1. With a width of 1000, page 3 is at 3000 and selects item 2.
 */
public class RemoteMenuPane extends RelativeLayout {
	
	
	/**
	 * Activity used by showKeyboard and the cursor-mode methods; it is set through setCanvas, and
	 * showKeyboard needs it non-null.
	 */
	private ScreenCanvasActivity          canvasActivity;
	/**
	 * Width of one page in pixels, taken from the display width in initView and again in
	 * updateDisplaySize; every page offset and every swipe snap multiplies or divides by it.
	 */
	private int                           screenWidth;
	/**
	 * Display size seen at the last onMeasure. Both fields start at zero, so the first measure
	 * with a real display size runs refreshLayout.
	 */
	private int                           displayWidth;
	private int                           displayHeight;
	private Paint                         paint;
	/**
	 * X of the previous touch sample. Each move scrolls by the difference from it, so a finger
	 * moving left scrolls the content right.
	 */
	private int                           lastTouchX;
	/**
	 * Horizontal distance for the pending scrollBy; both touch paths share it and recompute it on
	 * each event.
	 */
	private int                           scrollDelta;
	/**
	 * Counts of consecutive moves in one direction, used by checkSwipeLimit to refuse the first
	 * move that reverses direction; handleMoveEvent clears both on ACTION_DOWN.
	 */
	private int                           forwardSwipeCount;
	private int                           backwardSwipeCount;
	/**
	 * X where the gesture began; ACTION_UP compares it with releaseX to choose the next page, the
	 * previous page or no change.
	 */
	private float                         touchDownX;
	private float                         moveX;
	private float                         releaseX;
	private View                          cursorView;
	private Context                       context;
	/**
	 * Scroll range in pages: scrollLimit is screenWidth times this value, so with a width of 1000
	 * a drag can range from 0 to 8000.
	 */
	private final int                     pageWidthFactor = 8;
	
	/**
	 * The swipe code wraps between pages 1 and 6 using literal numbers rather than these two
	 * values, so changing these alone does not change the paging.
	 */
	private final int                     menuItemCount = 6;
	private final int                     menuStartIndex = 1;
	private ScrollPane                    scrollPane;
	/**
	 * True until the first onDraw has scrolled to page 1.
	 */
	private boolean                       needsInitialScroll = true;
	/**
	 * Largest scrollX a drag may reach; it is kept equal to screenWidth * pageWidthFactor.
	 */
	private int                           scrollLimit;
	/**
	 * scrollX saved at ACTION_DOWN. It is restored when the finger has moved 38 pixels or less by
	 * release.
	 */
	private int                           scrollStartX;
	/**
	 * Page shown, counted from 1; refreshLayout returns to it after the display size changes.
	 */
	private int                           currentPage = 1;
	private Button                        menuButton01;
	private Button                        menuButton02;
	private Button                        menuButton03;
	private Button                        menuButton04;
	private Button                        menuButton05;
	private Button                        menuButton06;
	private Button                        menuButton07;
	private Button                        menuButton08;
	private Button                        menuButton09;
	private Button                        menuButton10;
	private Button                        menuButton11;
	private Button                        menuButton12;
	private Button                        menuButton13;
	private Button                        menuButton14;
	private Button                        menuButton15;
	private Button                        menuButton16;
	private Button                        menuButton17;
	private Button                        menuButton18;
	private Button                        menuButton19;
	private Button                        menuButton20;
	private Button                        menuButton21;
	private Button                        menuButton22;
	private Button                        menuButton23;
	private Button                        menuButton24;
	private Button                        menuButton25;
	private Button                        menuButton26;
	private Button                        menuButton27;
	private Button                        menuButton28;
	private Button                        menuButton29;
	private Button                        menuButton30;
	private Button                        menuButton31;
	private Button                        menuButton32;
	private Button                        menuButton33;
	private Button                        menuButton34;
	private Button                        menuButton35;
	private Button                        menuButton36;
	private Button                        menuButton37;
	private Button                        menuButton38;
	private Button                        menuButton39;
	private Button                        menuButton40;
	private Button                        menuButton41;
	private Button                        menuButton42;
	private Button                        menuButton43;
	private Button                        menuButton44;
	private Button                        menuButton45;
	private Button                        menuButton46;
	private Button                        menuButton47;
	private Button                        menuButton48;
	private Button                        menuButton49;
	private Button                        menuButton50;
	private Button                        menuButton51;
	private Button                        menuButton52;
	private Button                        menuButton53;
	private Button                        menuButton54;
	private Button                        menuButton55;
	private Button                        menuButton56;
	private Button                        menuButton57;
	private Button                        menuButton58;
	private Button                        menuButton59;
	private Button                        menuButton60;
	private Button                        menuButton61;
	private Button                        menuButton62;
	private Button                        menuButton63;
	private Button                        menuButton64;
	private Button                        menuButton65;

	/**
	 * Read by getMenuMode and flipped by toggleMoveLock; it starts unlocked.
	 */
	private boolean                       moveUnlocked = true;

	private void setupViews() {
		
	}

	/**
	 * Both constructors run initView, which casts the context to ScreenCanvasActivity, so any
	 * other context throws ClassCastException.
	 */
	public RemoteMenuPane(Context context) {
		super(context);
		this.initView(context);
	}
	public RemoteMenuPane(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}

	public int getCusHeight() {
		return this.getHeight();
	}
	public int getCusWidth() {
		return this.getWidth();
	}
	
	public int getMenuItemCount(){
		return this.menuItemCount;
	}
	public int getMenuStartIndex(){
		return this.menuStartIndex;
	}
	

	@Override
	public void setVisibility(int visibility) {		
		// Keeps the paired ScrollPane shown or hidden together with this panel; until
		// setScrollPane is called, only the panel changes.
		super.setVisibility(visibility);
		if(this.scrollPane != null)
			this.scrollPane.setVisibility(visibility);
	}
	

	
	/**
	 * Returns true, so every event that reaches here is consumed. While the view is enabled, the
	 * listener from initView already returns true for each event, so normal touches go to
	 * touchEvent and never reach this method.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
	
	public void setCanvas(ScreenCanvasActivity canvas){
		this.canvasActivity = canvas;
	}
	
	public void setScrollPane(ScrollPane pane){
		this.scrollPane = pane;
	}
	
	//맨처음 인터페이스를 표시하기 위해 한번만 동작
	@Override
	public void onDraw(Canvas canvas) {
		// Only the first draw moves to page 1 (scrollX = screenWidth); clearing the flag stops
		// later redraws from resetting the position. The ScrollPane selection is left unchanged
		// here.
		if(this.needsInitialScroll){
			scrollTo( screenWidth, 0 );
			this.needsInitialScroll = false;
			return;
		}
	}

	/**
	 * Checks the display size on every measure because screenWidth, and with it every page offset,
	 * comes from the display width; after a size change, the old offsets no longer fall on page
	 * boundaries.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// 화면 크기가 바뀌면 레이아웃을 다시 잡는다.
		if( displayWidth != display.getWidth() || displayHeight != display.getHeight() )
		{
			this.refreshLayout();
		}
		// Stored after the comparison, so the next measure refreshes only if the size changes
		// again.
		displayWidth = display.getWidth();
		displayHeight = display.getHeight();
	}

	/**
	 * Sets the page width, scroll limit, background and touch listener. It also removes all
	 * children, so views added before this call are dropped.
	 */
	public void initView(Context context) {
		this.context = context;
		
		Display display = ((ScreenCanvasActivity) context).getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		
		// For example, a width of 720 gives a limit of 5760.
		scrollLimit = screenWidth * pageWidthFactor;

		this.removeAllViews();
		paint = new Paint();
		paint.setAntiAlias(true);
		this.setBackgroundResource(R.drawable.menubackground);


		this.setupViews();
		
		// Sends every touch to touchEvent; since that returns true, onTouchEvent is skipped while
		// the view is enabled.
		this.setOnTouchListener( new OnTouchListener() {
			@Override
			public boolean onTouch(View paramView, MotionEvent paramMotionEvent) 
			{
				return dispatchTouch(RemoteMenuPane.this,paramMotionEvent);
			}
		});
		
	}
	
	private static boolean dispatchTouch(RemoteMenuPane remotePaneView,MotionEvent paramMotionEvent) 
	{
		return remotePaneView.touchEvent(paramMotionEvent);
	}
	
	/**
	 * Allows a move unless it reverses the current run. With deltas +5, +3, -2, -4, the first two
	 * pass; -2 is refused because forwardSwipeCount is 2; -4 passes because -2 already started a
	 * backward run. A zero delta is allowed and leaves both counters unchanged. The counters
	 * update even when a move is refused.
	 */
	private boolean checkSwipeLimit(int aDelta) {
		boolean allowed = ((this.forwardSwipeCount <= 0) || (aDelta >= 0))
				&& ((this.backwardSwipeCount <= 0) || (aDelta <= 0));
		if (aDelta > 0) {
			this.forwardSwipeCount = (1 + this.forwardSwipeCount);
			this.backwardSwipeCount = 0;
		} else if (aDelta < 0) {
			this.backwardSwipeCount = (1 + this.backwardSwipeCount);
			this.forwardSwipeCount = 0;
		}
		return allowed;
	}
	
	public void setCursor(View cursor){
		this.cursorView = cursor;
	}
	
	/**
	 * Recomputes the page width and scroll limit for the new display, then scrolls back to the
	 * same page number at the new width.
	 */
	private void refreshLayout() {		
		this.updateDisplaySize();
		this.setMovePage(this.currentPage);
	}

	
//settting	
	
	public void setMovePage(int toPage){
		// Scrolls to zero first, so the second step lands exactly on toPage * screenWidth wherever
		// the view was. For toPage 4 and width 1000, that is scrollX 4000 with item 3 selected.
		// scrollPane must already be set.
		scrollBy( -getScrollX(), 0 );
		scrollBy( screenWidth * toPage, 0 );
		this.currentPage = toPage;
		this.scrollPane.setSelectItem(toPage-1);
	}
	
	private void goHome()
	{
		Intent localIntent = new Intent();
		localIntent.setAction("android.intent.action.MAIN");
		localIntent.addCategory("android.intent.category.HOME");
		localIntent.addFlags(329252864);
		context.startActivity(localIntent);
	}
	
	private void openResolutionSettings(Context context)
	{
		Intent localIntent = new Intent(context, ResolutionSettingActivity.class);
		context.startActivity(localIntent);
	}
	
	
	public void openSystemActivity(Context context)
	{
		Intent localIntent = new Intent(context, SystemActivity.class);
		context.startActivity(localIntent);
	}
	
	public void openProgramExecActivity(Context context)
	{
		Intent localIntent = new Intent(context, ProgramExecActivity.class);
		context.startActivity(localIntent);
	}	
	
	public void openProcessActivity(Context context)
	{
		Intent localIntent = new Intent(context, ProcessActivity.class);
		context.startActivity(localIntent);
	}	
	
	public void openConnection(Context context, String connectionType)
	{
		Intent localIntent = new Intent(context, ConnectionActivity.class);
		// The connection type travels as the "extra_connection_type" string extra.
		localIntent.putExtra("extra_connection_type", connectionType );
		context.startActivity(localIntent);
	}	
	public void openScreenSetting(Context context, int settingPage)
	{
		Intent localIntent = null;
		// Page 5 opens FPSSettingsActivity with no extra; any other value opens
		// ScreenSettingActivity and passes the value under "settingpage".
		if( settingPage == 5 )
		{
			localIntent = new Intent( context, FPSSettingsActivity.class);
		}
		else
		{
			localIntent = new Intent(context, ScreenSettingActivity.class);
			localIntent.putExtra("settingpage", settingPage );
		}
		context.startActivity(localIntent);	
	}
//- settting	

	//touch
	private boolean touchEvent(MotionEvent event){
		// getAction is compared without masking, so secondary-pointer events match none of the
		// three cases; they fall to default, which consumes them without scrolling.
		int action=event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			this.lastTouchX = ( (int) event.getX() );

	        touchDownX=event.getX();
        	this.scrollStartX = getScrollX();
	        
			return true;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left gives a positive delta, which scrolls the content toward later
			// pages.
			this.scrollDelta = this.lastTouchX - (int) event.getX();

			this.lastTouchX =  (int) event.getX() ;
			
			// Clamps each move so it ends at 0 or scrollLimit at most. At scrollX 200 with a delta
			// of -500, the delta becomes -200 and the view stops at 0.
			if( getScrollX() + this.scrollDelta < 0 ) //right
			{
				this.scrollDelta = -getScrollX();
			}
			else if( getScrollX() + this.scrollDelta > this.scrollLimit )             //left
			{
				this.scrollDelta = scrollLimit - getScrollX();
			}
			break;
		case MotionEvent.ACTION_UP:
				releaseX = event.getX();
				// Index of the page boundary at or left of the current position. Integer division
				// floors, so scrollX 2700 with width 1000 gives 2.
				int currentPageOffsetX = ( getScrollX() / screenWidth );
				// A drag right of more than 38 pixels snaps back to boundary currentPageOffsetX.
				// Starting on page 3 (3000) and dragging right 300 ends at 2700, the delta becomes
				// -700, and page 2 is shown with item 1.
				if( releaseX - touchDownX > 38 ) // right 움직임. releaseX에서 touchDownX뺀값이 38보다 큰값(difference > someNumber)
		        {
			    	this.scrollDelta = ( ( currentPageOffsetX ) * screenWidth ) - getScrollX();
			    	//오른쪽으로 넘어갈 때 범위 정하기
					
					if( currentPageOffsetX == 0 ) //0 page로 넘어오면 6 page(5번 항목 선택)로 이동.
					{
						// The early return skips the scrollBy at the end, because scrollTo has
						// already placed the view.
						this.scrollPane.setSelectItem( 5 );
						currentPage = 6;
						scrollTo( screenWidth * 6, 0 );						
						return true;
					}
					else //오른 쪽으로 넘어 갈 때( 현재 페이지 넘버 -1  ) 현재페이지 넘버는 터치로 스크롤된 그 페이지넘버보다 1작다. 현재 페이지 넘버에 맞는 view스크롤 여기서 해야된다(scrollby)
					{
						this.scrollPane.setSelectItem( currentPageOffsetX-1 );
						currentPage = currentPageOffsetX;		
					}
		        	

		        }
		        else if( touchDownX - releaseX > 38 ) // left 움직임. touchDownX에서 releaseX뺀값이 38보다 큰값(difference > someNumber)  	        	
		        {
			    	// A drag left of more than 38 pixels snaps forward to the next boundary. From
			    	// 3000, dragging left 300 reaches 3300; the offset is 3, the delta is 700, and
			    	// page 4 is shown with item 3.
			    	this.scrollDelta = ( ( currentPageOffsetX + 1 ) * screenWidth )               - getScrollX() ;
			    	//왼쪽으로 넘어갈 때 범위 정하기
				
			    	if( currentPageOffsetX == 6 ) //6 page에서 더 넘기면 1 page(0번 항목 선택)로 이동.
					{
						// Here too the wrap uses scrollTo and returns early, so the trailing
						// scrollBy does not add a second move.
						this.scrollPane.setSelectItem( 0 );
						currentPage = 1;
						
			    		scrollTo( screenWidth , 0 );        
						return true;
					}
					else //왼쪽으로 넘어 갈 때( 현재 페이지 넘버 +1 ) 다음 페이지넘버에 맞는 view스크롤 여기서 해야된다(scrollby)
					{
						this.scrollPane.setSelectItem( currentPageOffsetX  );
						currentPage = currentPageOffsetX+1;
						   
					}					
		        	
		        	
		        }
		        else
		        {
		         	// A drag of 38 pixels or less in either direction returns to the scrollX saved
		         	// at ACTION_DOWN.
		         	this.scrollDelta = scrollStartX - getScrollX();
		        } 
        	
			break;

		default:
			return true;
		}		
		// Applies either the ACTION_MOVE delta or the ACTION_UP snap; the two wrap branches return
		// before this point.
		scrollBy( this.scrollDelta, 0 );
		return true;
	}
	

	/**
	 * Pages the same way as touchEvent, but a caller supplies the action and X coordinate, and
	 * moves get two extra checks: direction reversals through checkSwipeLimit and a 10-pixel dead
	 * zone. It returns false only when checkSwipeLimit refuses a move; every other path returns
	 * true.
	 */
	public boolean handleMoveEvent(int action, float c) {
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			this.lastTouchX = ((int) c);			
			// Clearing the run counters ensures the first move of a new gesture is always allowed.
			this.forwardSwipeCount = 0;
			this.backwardSwipeCount = 0;
	        touchDownX=c;
        	this.scrollStartX = getScrollX();
			return true;
		case MotionEvent.ACTION_MOVE:
			this.moveX=c;
			this.scrollDelta = this.lastTouchX - (int) c;
			this.lastTouchX = ((int) c);
			
			if( getScrollX() + this.scrollDelta < 0 )
			{
				this.scrollDelta = -getScrollX();
			}
			else if( getScrollX() + this.scrollDelta > this.scrollLimit )
			{
				this.scrollDelta = scrollLimit - getScrollX();
			}
			
			// A refused reversal returns before scrolling, but lastTouchX has already advanced, so
			// that step's distance is dropped rather than applied later.
			if (!checkSwipeLimit(this.scrollDelta)) { 
				return false ;
			}    
			
	        // Nothing scrolls within 10 pixels of the down point, yet lastTouchX still advances.
	        // With a down at 100 and moves to 108 and then 113, the view scrolls by 0 and then by
	        // -5, not by -13.
	        if( !(Math.abs(touchDownX - moveX) > 10) )
	        {
	        	return true;
	        }
	        
			break;
		case MotionEvent.ACTION_UP:	
			releaseX = c;
			// Floors scrollX to a page index as touchEvent does; the branches below snap or wrap
			// in the same way, using the same 38-pixel threshold.
			int currentPageOffsetX = ( getScrollX() / screenWidth );
			
			// 이전 좌표와 이후 좌표 차이가 크다면 다음 이전페이지로 이동, 적으면 현재 페이지 유지.
			if( releaseX - touchDownX > 38 ) // right 움직임. releaseX에서 touchDownX뺀값이 38보다 큰값(difference > someNumber)
	        {
		    	this.scrollDelta = ( ( currentPageOffsetX ) * screenWidth ) - getScrollX();
		    	//오른쪽으로 넘어갈 때 범위 정하기
				
				if( currentPageOffsetX == 0 ) //0 page로 넘어오면 6 page(5번 항목 선택)로 이동.
				{
					this.scrollPane.setSelectItem( 5 );
					currentPage = 6;
					scrollTo( screenWidth * 6, 0 );						
					return true;
				}
				else //오른 쪽으로 넘어 갈 때( 현재 페이지 넘버 -1  ) 현재페이지 넘버는 터치로 스크롤된 그 페이지넘버보다 1작다. 현재 페이지 넘버에 맞는 view스크롤 여기서 해야된다(scrollby)
				{
					this.scrollPane.setSelectItem( currentPageOffsetX-1 );
					currentPage = currentPageOffsetX;		
				}
	        	

	        }
	        else if( touchDownX - releaseX > 38 ) // left 움직임. touchDownX에서 releaseX뺀값이 38보다 큰값(difference > someNumber)  	        	
	        {
		    	this.scrollDelta = ( ( currentPageOffsetX + 1 ) * screenWidth )               - getScrollX() ;
		    	//왼쪽으로 넘어갈 때 범위 정하기
			
		    	if( currentPageOffsetX == 6 ) //6 page에서 더 넘기면 1 page(0번 항목 선택)로 이동.
				{
					this.scrollPane.setSelectItem( 0 );
					currentPage = 1;
					
		    		scrollTo( screenWidth , 0 );        
					return true;
				}
				else //왼쪽으로 넘어 갈 때( 현재 페이지 넘버 +1 ) 다음 페이지넘버에 맞는 view스크롤 여기서 해야된다(scrollby)
				{
					this.scrollPane.setSelectItem( currentPageOffsetX  );
					currentPage = currentPageOffsetX+1;
					   
				}					
	        	
	        	
	        }
	        else
	        {
	         	this.scrollDelta = scrollStartX - getScrollX();
	        } 
			break;

		default:
			return true;
		}
		// Reached by moves outside the dead zone and by releases that do not wrap.
		scrollBy( this.scrollDelta, 0 );
		return true;
	}
	
	

	/**
	 * Does not scroll; refreshLayout follows it with setMovePage so the position lines up with the
	 * new width. Like initView, it removes all child views.
	 */
	public void updateDisplaySize() {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		
		Display display = wm.getDefaultDisplay();        
        screenWidth = display.getWidth();
        scrollLimit = screenWidth * pageWidthFactor;

		this.removeAllViews();
	}			

	/**
	 * Each single-key method logs a tag and then sends a press (true) followed by a release
	 * (false) of the same code.
	 */
	public void pressEnter() {
		Logger2.log( "cmdEnter" );
		ConnectionManager2.getInstance().sendKey( 65293, true );
	    ConnectionManager2.getInstance().sendKey( 65293, false );
	}

	public void pressAlt() {
		Logger2.log( "cmdAlt" );
	    ConnectionManager2.getInstance().sendKey( 65513, true );
	    ConnectionManager2.getInstance().sendKey( 65513, false );
	}

	/**
	 * Sends one event only, passing the argument as the press/release flag that the other methods
	 * use. A full tap needs a call with true followed by a call with false.
	 */
	public void pressTab(boolean shift) {
		Logger2.log( "cmdTab" );
	    ConnectionManager2.getInstance().sendKey( 65289, shift );
	}

	public void pressEscape() {
		Logger2.log( "cmdEsc" );
		ConnectionManager2.getInstance().sendKey( 65307, true );
	    ConnectionManager2.getInstance().sendKey( 65307, false );
	}
	
	public void pressCtrl() {
		Logger2.log( "cmdCtrl" );
		ConnectionManager2.getInstance().sendKey( 65507, true );
		ConnectionManager2.getInstance().sendKey( 65507, false );
	}

	public void pressShift(){
		Logger2.log( "cmdShift" );
		ConnectionManager2.getInstance().sendKey( 65505, true );
		ConnectionManager2.getInstance().sendKey( 65505, false );
	}

	public void pressWest() {
		Logger2.log( "cmdWest" );
		ConnectionManager2.getInstance().sendKey( 65361, true );
		ConnectionManager2.getInstance().sendKey( 65361, false );
	}

	public void pressNorth() {
		Logger2.log( "cmdNorth" );
		ConnectionManager2.getInstance().sendKey( 65362, true );
		ConnectionManager2.getInstance().sendKey( 65362, false );
	}

	public void pressSouth() {
		Logger2.log( "cmdSouth" );
		ConnectionManager2.getInstance().sendKey( 65364, true );
		ConnectionManager2.getInstance().sendKey( 65364, false );
	}

	public void pressEast() {
		Logger2.log( "cmdEast" );
		ConnectionManager2.getInstance().sendKey( 65363, true );
		ConnectionManager2.getInstance().sendKey( 65363, false );
	}
	
	public void pressCtrlSpace(){
	    // The modifier goes down before code 32 and comes up after it, so it stays held for the
	    // whole tap; the chords below nest keys the same way.
	    ConnectionManager2.getInstance().sendKey( 65507, true );
	    ConnectionManager2.getInstance().sendKey( 32, true );
	    ConnectionManager2.getInstance().sendKey( 32, false );
	    ConnectionManager2.getInstance().sendKey( 65507, false );
	}
	
	public void pressWinSpace(){
		ConnectionManager2.getInstance().sendKey( 65516, true );
	    ConnectionManager2.getInstance().sendKey( 32, true );
	    ConnectionManager2.getInstance().sendKey( 32, false );
	    ConnectionManager2.getInstance().sendKey( 65516, false );
	}

	public void pressDelete(boolean select) {
		Logger2.log( "cmdDelete" );
		// When the host is not a Mac and select is true, this uses sendCtrlAltDel; otherwise it
		// taps code 65535.
		if( !AppConfig.isMacHost&&select ){
		    ConnectionManager2.getInstance().sendCtrlAltDel();
		}else{
		    ConnectionManager2.getInstance().sendKey( 65535, true );
		    ConnectionManager2.getInstance().sendKey( 65535, false );
		}
	}

	public void pressHome() {
		Logger2.log( "cmdHome" );
		ConnectionManager2.getInstance().sendKey( 65360, true );
		ConnectionManager2.getInstance().sendKey( 65360, false );
	}
	
	public void pressEnd() {
		Logger2.log( "cmdEnd" );
		ConnectionManager2.getInstance().sendKey( 65367, true );
		ConnectionManager2.getInstance().sendKey( 65367, false );
	}

	public void pressInsert() {
		Logger2.log( "cmdInsert" );
		ConnectionManager2.getInstance().sendKey( 65379, true );
		ConnectionManager2.getInstance().sendKey( 65379, false );
	}

	public void pressPageUp() {
		Logger2.log( "cmdPageUp" );
		ConnectionManager2.getInstance().sendKey( 65365, true );
		ConnectionManager2.getInstance().sendKey( 65365, false );
	}

	public void pressPageDown() {
		Logger2.log( "cmdPageDown" );
		ConnectionManager2.getInstance().sendKey( 65366, true );
		ConnectionManager2.getInstance().sendKey( 65366, false );
	}
	
	public void pressWin8Menu() {
		Logger2.log( "Win8Menu" );
	    ConnectionManager2.getInstance().sendKey( 65516, true );
		ConnectionManager2.getInstance().sendKey( 99, true );
		ConnectionManager2.getInstance().sendKey( 99, false ); 
	    ConnectionManager2.getInstance().sendKey( 65516, false );
	}
	public void pressWin() {
		Logger2.log( "cmdWin" );
		ConnectionManager2.getInstance().sendKey( 65516, true );
		ConnectionManager2.getInstance().sendKey( 65516, false );
	}
	
	public void pressWinR() {
		Logger2.log( "cmdWinR" );
		ConnectionManager2.getInstance().sendKey( 65516, true );
	    ConnectionManager2.getInstance().sendKey( 82, true );
	    ConnectionManager2.getInstance().sendKey( 82, false );
	    ConnectionManager2.getInstance().sendKey( 65516, false );
	}
	
	public void pressCtrlRight() {
		Logger2.log( "cmdCtrlRight" );
		ConnectionManager2.getInstance().sendKey( 65508, true );
		ConnectionManager2.getInstance().sendKey( 65508, false );
	}
		
	public void pressWinD() {
		Logger2.log( "cmdWinD" );
		// On a Mac host, only a press of 65480 happens here. The shared release after the branch
		// completes both cases by releasing 65480 or 65516. The sequence is the same as
		// toggleWallpaper.
		if( AppConfig.isMacHost ){
		  ConnectionManager2.getInstance().sendKey( 65480, true );
		}else{
		  ConnectionManager2.getInstance().sendKey( 65516, true );
		  ConnectionManager2.getInstance().sendKey( 68, true );
		  ConnectionManager2.getInstance().sendKey( 68, false );
		}
	    ConnectionManager2.getInstance().sendKey( AppConfig.isMacHost?65480:65516, false );
	}
	
	public void pressWinE() {
		Logger2.log( "cmdWinE" );
		ConnectionManager2.getInstance().sendKey( 65516, true );
	    ConnectionManager2.getInstance().sendKey( 69, true );
	    ConnectionManager2.getInstance().sendKey( 69, false );
	    ConnectionManager2.getInstance().sendKey( 65516, false );
	}
	
	public void pressWinL() {
		Logger2.log( "cmdWinL" );
		// Mac hosts hold 65507 and 65505, tap 65480, and the shared lines then release 65505 and
		// 65507. Other hosts press 65516 and 76, then release 76 and 65516. The conditional
		// releases must mirror the branch presses, or a key stays down on the host.
		if( AppConfig.isMacHost ){
		  ConnectionManager2.getInstance().sendKey( 65507, true );
		  ConnectionManager2.getInstance().sendKey( 65505, true );
		  ConnectionManager2.getInstance().sendKey( 65480, true );
		  ConnectionManager2.getInstance().sendKey( 65480, false );
		}else{
		  ConnectionManager2.getInstance().sendKey( 65516, true );
		  ConnectionManager2.getInstance().sendKey( 76, true );
		}
	    ConnectionManager2.getInstance().sendKey( AppConfig.isMacHost?65505:76, false );
	    ConnectionManager2.getInstance().sendKey( AppConfig.isMacHost?65507:65516, false );
	}
	
	public void copy() {
	    Logger2.log( "cmdCopy" );
		// The modifier is 65516 on Mac hosts and 65507 otherwise. The same expression is used for
		// the press and the release, so they always match; paste, cut and selectAll follow the
		// same pattern with other letter codes.
		ConnectionManager2.getInstance().sendKey( AppConfig.isMacHost?65516:65507, true );
	    ConnectionManager2.getInstance().sendKey( 67, true );
	    ConnectionManager2.getInstance().sendKey( 67, false );
	    ConnectionManager2.getInstance().sendKey( AppConfig.isMacHost?65516:65507, false );
	}

	public void paste() {
	    Logger2.log( "cmdPaste" );
		ConnectionManager2.getInstance().sendKey( AppConfig.isMacHost?65516:65507, true );
	    ConnectionManager2.getInstance().sendKey( 86, true );
	    ConnectionManager2.getInstance().sendKey( 86, false );
	    ConnectionManager2.getInstance().sendKey( AppConfig.isMacHost?65516:65507, false );
	}

	public void cut() {
	    Logger2.log( "cmdCut" );
		ConnectionManager2.getInstance().sendKey( AppConfig.isMacHost?65516:65507, true );
	    ConnectionManager2.getInstance().sendKey( 88, true );
	    ConnectionManager2.getInstance().sendKey( 88, false );
	    ConnectionManager2.getInstance().sendKey( AppConfig.isMacHost?65516:65507, false );
	}

	public void selectAll() {
	    Logger2.log( "cmdSelectAll" );
		ConnectionManager2.getInstance().sendKey( AppConfig.isMacHost?65516:65507, true );
	    ConnectionManager2.getInstance().sendKey( 65, true );
	    ConnectionManager2.getInstance().sendKey( 65, false );
	    ConnectionManager2.getInstance().sendKey( AppConfig.isMacHost?65516:65507, false );
	}
	
	public void pressAltTab() {
		Logger2.log( "cmdAlttab" );
		// The modifier release is posted to the UI thread 300 ms later (Mac) or 400 ms later
		// rather than sent at once, so the host sees it still held after the tap. The method
		// returns before the release is sent.
		if( AppConfig.isMacHost ){
        ConnectionManager2.getInstance().sendKey( 65516, true );
        ConnectionManager2.getInstance().sendKey( 65289, true );
        ConnectionManager2.getInstance().sendKey( 65289, false );
        postDelayed( new Runnable() {
			@Override
			public void run() {
		        ConnectionManager2.getInstance().sendKey( 65516, false );
			}
		}, 300);
    }else{
		ConnectionManager2.getInstance().sendKey( 65513, true );
	    ConnectionManager2.getInstance().sendKey( 65289, true );
	    ConnectionManager2.getInstance().sendKey( 65289, false );
	
		postDelayed( new Runnable() {
			@Override
			public void run() {
				ConnectionManager2.getInstance().sendKey( 65513, false );
			}
		}, 400);		
	  }
	}
	
	public void pressCtrlAltDel() {
		Logger2.log( "cmdCtrlAltDel" );
		// On Mac hosts, three keys go down and are then released in reverse order.
		if( AppConfig.isMacHost ){
            ConnectionManager2.getInstance().sendKey( 65516, true );
            ConnectionManager2.getInstance().sendKey( 65513, true );
            ConnectionManager2.getInstance().sendKey( 65307, true );
            
            ConnectionManager2.getInstance().sendKey( 65307, false );
            ConnectionManager2.getInstance().sendKey( 65513, false );
            ConnectionManager2.getInstance().sendKey( 65516, false );
		}else{
            ConnectionManager2.getInstance().sendCtrlAltDel();
		}
	}
	
	public void rightClick() {
		Logger2.log( "cmdMouseRight" );
		ConnectionManager2.getInstance().sendKey( 65519, true );
		ConnectionManager2.getInstance().sendKey( 65519, false );
	}
	
	public void maximise() {
		Logger2.log( "cmdMaxmise" );
		// On a Mac host, three keys form a nested chord; other hosts press 65516 now and, 300 ms
		// later on the UI thread, tap 65362 and release 65516, so the modifier stays held across
		// the delay. minimise follows the same pattern with 65364.
		if( AppConfig.isMacHost ){
            ConnectionManager2.getInstance().sendKey( 65516, true );
            ConnectionManager2.getInstance().sendKey( 65507, true );
            ConnectionManager2.getInstance().sendKey( 70, true );
            
            ConnectionManager2.getInstance().sendKey( 70, false );
            ConnectionManager2.getInstance().sendKey( 65507, false );
            ConnectionManager2.getInstance().sendKey( 65516, false );
		}else{
	        ConnectionManager2.getInstance().sendKey( 65516, true );
			postDelayed( new Runnable() {
				@Override
				public void run() {
					ConnectionManager2.getInstance().sendKey( 65362, true );
					ConnectionManager2.getInstance().sendKey( 65362, false );
			        ConnectionManager2.getInstance().sendKey( 65516, false );
				}
			}, 300);		
		}
	}
	
	public void minimise() {
		Logger2.log( "cmdMinimise" );
		if( AppConfig.isMacHost ){
            ConnectionManager2.getInstance().sendKey( 65516, true );
            ConnectionManager2.getInstance().sendKey( 77, true );
            ConnectionManager2.getInstance().sendKey( 77, false );
            ConnectionManager2.getInstance().sendKey( 65516, false );
		}else{
	        ConnectionManager2.getInstance().sendKey( 65516, true );
			postDelayed( new Runnable() {
				@Override
				public void run() {
					ConnectionManager2.getInstance().sendKey( 65364, true );
					ConnectionManager2.getInstance().sendKey( 65364, false );
			        ConnectionManager2.getInstance().sendKey( 65516, false );
				}
			}, 300);		
		}
	}

	public void closeWindow() {
		Logger2.log( "cmdWindowClose" );
		// Mac hosts send a chord of 65516 and 81; other hosts hold 65513 while tapping 65473.
		if( AppConfig.isMacHost ){
            ConnectionManager2.getInstance().sendKey( 65516, true );
            ConnectionManager2.getInstance().sendKey( 81, true );
            ConnectionManager2.getInstance().sendKey( 81, false );
            ConnectionManager2.getInstance().sendKey( 65516, false );
		}else{
	        ConnectionManager2.getInstance().sendKey( 65513, true );
	        ConnectionManager2.getInstance().sendKey( 65473, true );		
	        ConnectionManager2.getInstance().sendKey( 65473, false );
	        ConnectionManager2.getInstance().sendKey( 65513, false );
		}
	}
	
	public void printScreen() {
		Logger2.log( "cmdPrtSc" );
		ConnectionManager2.getInstance().sendKey( 65377, true );
	    ConnectionManager2.getInstance().sendKey( 65377, false );
	}	
	
	public void pressFunctionKey(int index){
		// Indexes 1 to 12 map to consecutive codes 65470 to 65481, so index 4 sends 65473; any
		// other index sends nothing.
		switch( index ){
		case 1: Logger2.log( "F1" ); ConnectionManager2.getInstance().sendKey( 65470, true ); ConnectionManager2.getInstance().sendKey( 65470, false ); break;
		case 2: Logger2.log( "F2" ); ConnectionManager2.getInstance().sendKey( 65471, true ); ConnectionManager2.getInstance().sendKey( 65471, false ); break;
		case 3: Logger2.log( "F3" ); ConnectionManager2.getInstance().sendKey( 65472, true ); ConnectionManager2.getInstance().sendKey( 65472, false ); break;
		case 4: Logger2.log( "F4" ); ConnectionManager2.getInstance().sendKey( 65473, true ); ConnectionManager2.getInstance().sendKey( 65473, false ); break;
		case 5: Logger2.log( "F5" ); ConnectionManager2.getInstance().sendKey( 65474, true ); ConnectionManager2.getInstance().sendKey( 65474, false ); break;
		case 6: Logger2.log( "F6" ); ConnectionManager2.getInstance().sendKey( 65475, true ); ConnectionManager2.getInstance().sendKey( 65475, false ); break;
		case 7: Logger2.log( "F7" ); ConnectionManager2.getInstance().sendKey( 65476, true ); ConnectionManager2.getInstance().sendKey( 65476, false ); break;
		case 8: Logger2.log( "F8" ); ConnectionManager2.getInstance().sendKey( 65477, true ); ConnectionManager2.getInstance().sendKey( 65477, false ); break;
		case 9: Logger2.log( "F9" ); ConnectionManager2.getInstance().sendKey( 65478, true ); ConnectionManager2.getInstance().sendKey( 65478, false ); break;
		case 10:Logger2.log("F10" ); ConnectionManager2.getInstance().sendKey( 65479, true ); ConnectionManager2.getInstance().sendKey( 65479, false ); break;
		case 11:Logger2.log("F11" ); ConnectionManager2.getInstance().sendKey( 65480, true ); ConnectionManager2.getInstance().sendKey( 65480, false ); break;
		case 12:Logger2.log("F12" ); ConnectionManager2.getInstance().sendKey( 65481, true ); ConnectionManager2.getInstance().sendKey( 65481, false ); break;
		default:break;
		}
	}
	
	public void showKeyboard(){
		Logger2.log( "cmdKeyboard" );
		// Requires setCanvas to have been called first.
		canvasActivity.showKeyboard();
	}
	public void logOff(){
		Logger2.log( "cmdLogoff" );
		// Hides the panel and then asks the activity to confirm command 0; closeSystem uses 2 and
		// restartDevice uses 1. Like initView, this casts the context to ScreenCanvasActivity.
		setVisibility(View.INVISIBLE);
	    ((ScreenCanvasActivity)context).confirmRemoteCommand((short)0); //로그아웃
	}
	public void closeSystem(){ //시스템 닫기
		Logger2.log("cmdSystemClose" );
		setVisibility(View.INVISIBLE);
	    ((ScreenCanvasActivity)context).confirmRemoteCommand((short)2); //종료
	}
	public void restartDevice(){
		Logger2.log("cmdRestart" );
		setVisibility(View.INVISIBLE);
	    ((ScreenCanvasActivity)context).confirmRemoteCommand((short)1); //재시작
	}
	public void openSystemInfo(){ 
		Logger2.log("cmdSystemInfo" );
		// These info screens hide the panel before starting their activity, whereas openSettings
		// and openResolutionMenu start the activity first and hide the panel afterwards.
		setVisibility(View.INVISIBLE);
		openSystemActivity(context);
	}
	
	public void openProgramExec(){
		setVisibility(View.INVISIBLE);
		openProgramExecActivity(context);
	}
	
	public void showProcessInfo(){
		Logger2.log( "cmdProcessInfo" );
		setVisibility(View.INVISIBLE);
		openProcessActivity(context);
	}
	
	
	public void showConnectInfo(String connectionType){
		Logger2.log( "cmdConnectInfo" );
		setVisibility(View.INVISIBLE);
		openConnection(context, connectionType);
	}

	public void openSettings(int page){
		Logger2.log( "cmdSetting" );
		openScreenSetting( context, page );
	    setVisibility(View.INVISIBLE);
	}
	
	public void openResolutionMenu(){
		openResolutionSettings( context );
	    setVisibility(View.INVISIBLE);
	}
	
	
	public void toggleWallpaper(){
		Logger2.log( "cmdWallPaper" );
		if( AppConfig.isMacHost ){
            ConnectionManager2.getInstance().sendKey( 65480, true );
		}else{
            ConnectionManager2.getInstance().sendKey( 65516, true );
            ConnectionManager2.getInstance().sendKey( 68, true );
            ConnectionManager2.getInstance().sendKey( 68, false );
		}
        ConnectionManager2.getInstance().sendKey( AppConfig.isMacHost?65480:65516, false );
	}
	
	/** Whether touches move the screen (the move lock is off). */
	public boolean getMenuMode(){
		return moveUnlocked;
	}

	/** Follows the cursor's mode: cursor shown, cursor mode. */
	public void updateMode(){
		// isShown is true only when the cursor and all its ancestors are visible and attached, so
		// a hidden parent makes this fall back to touch mode (2).
		setInputMode(cursorView.isShown() ? 1 : 2);
	}

	/** Back to the first page. */
	public void reset(){
		setMovePage(1);
	}

	public void toggleMoveLock(){
		// Only locking is logged.
		if( moveUnlocked ){
			moveUnlocked = false;
			Logger2.log( "cmdMoveLock" );
		}else{
			moveUnlocked = true;
		}
	}
	
	public void setButtonPressed(){
		this.menuButton42.setPressed(true);
	}
	public void setInputMode(int modeIndex){
		// Mode 1 shows the cursor and sets AppConfig.inputMode to 1; mode 2 hides it and sets
		// inputMode to 0; any other value changes nothing. The activity is told only if setCanvas
		// has supplied it, but cursorView must always be set.
		switch( modeIndex ){
		case 1: {
			cursorView.setVisibility(VISIBLE);
			AppConfig.inputMode = 1;
			if(canvasActivity != null){
				canvasActivity.setCursorMode(true);
			}
			Logger2.log( "cursor mode" );
			break;
		}
		case 2: {
			cursorView.setVisibility(INVISIBLE);
			AppConfig.inputMode = 0;
			if(canvasActivity != null){
				canvasActivity.setCursorMode(false);
			}
			Logger2.log( "touch mode" );
			break;
		}
		default: return;
		}
	}
	
	public void toggleCursorMode(){
		// Flips the mode by cursor visibility, as updateMode reads it, then tells the activity
		// true for cursor mode (inputMode 1); cursorView must be set.
		if(cursorView.isShown()){
			cursorView.setVisibility(View.INVISIBLE);
			AppConfig.inputMode = 0;
			Logger2.log( "touch mode" );
		}else{
			cursorView.setVisibility(View.VISIBLE);
			AppConfig.inputMode = 1;
			Logger2.log( "cursor mode" );
		}
		if(canvasActivity != null){
			canvasActivity.setCursorMode(AppConfig.inputMode == 1);
		}
	}
	
}

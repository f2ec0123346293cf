/*
 * Full-screen, see-through guide screen that shows a GuideGallery and a row of five index icons,
 * lighting only the icon for the current step. onCreate copies the touch and cursor checkbox flags
 * from DeviceInfo into GlobalState, then picks the title and the checkbox state by
 * GlobalState.guideMode, where 0 means touch and any other value means cursor. Page, close and
 * checkbox listeners are created with this activity as their argument. isDisabled writes both
 * GlobalState flags back through DeviceInfo.saveGuideState, so the flags live in GlobalState
 * between load and save.
 */
package raltetix.androidViewer.remoteview;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.RVCommonActivity;

import unnamed.DeviceInfo;
import unnamed.GlobalState;
import app.core.Logger;

public class GuideBoardActivity extends RVCommonActivity
{
  GuideBoardActivity activity;
  TextView descText;
  ImageView[] indexIcons;
  GuideGallery gallery;
  /**
   * Five touch-guide string resources, the same count as the index icons; cursorTitles below is
   * the cursor counterpart.
   */
  int[] touchTitles = {
    R.string.guide_explain_touch,
    R.string.guide_touch_detail01_title,
    R.string.guide_touch_detail02_title,
    R.string.guide_touch_detail03_title,
    R.string.guide_touch_detail04_title
  };
  int[] cursorTitles = {
    R.string.guide_explain_cursor,
    R.string.guide_cursor_detail01_title,
    R.string.guide_cursor_detail02_title,
    R.string.guide_cursor_detail03_title,
    R.string.guide_cursor_detail04_title
  };
  
  private void showBackground()
  {
    ((TextView)findViewById(R.id.guidetitle)).setTextSize(18.0F);
  }
  
  private void updateViews()
  {
    DeviceInfo deviceInfo = DeviceInfo.getInstance(this);
    
    GlobalState.guideTouchChecked = deviceInfo.touchChecked;
    GlobalState.guideCursorChecked = deviceInfo.cursorChecked;
  }
  
  /**
   * Enables only the icon at index and disables the rest, so an index outside 0..4 disables all
   * five; does nothing before onCreate fills indexIcons.
   */
  void highlightIndex(int index)
  {
    if (indexIcons != null)
      for (int i = 0; i < indexIcons.length; i++) {
        indexIcons[i].setEnabled(index == i);
      }
  }
  
  /**
   * Persists the current GlobalState touch and cursor flags, so it must run after they are set, as
   * onCreate does.
   */
  void isDisabled()
  {
    DeviceInfo.getInstance(this).saveGuideState(GlobalState.guideTouchChecked, GlobalState.guideCursorChecked);
  }
  
  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    
    Logger.debug("Guide onConfigurationChanged");
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
	  // requestWindowFeature has to come before setContentView or Android throws; the fullscreen
	  // flag hides the status bar.
	  requestWindowFeature(Window.FEATURE_NO_TITLE);
	  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	 
    setContentView(R.layout.guide);
    
    this.activity = this;
    
    // -1 is MATCH_PARENT, so the window fills the screen both ways, and the blur flag blurs
    // whatever lies behind the transparent background set below.
    getWindow().setLayout(-1, -1);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
    		WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    
    hideTitle();
    setMainBackground(R.color.transparent);
 
    DeviceInfo di = DeviceInfo.getInstance(this);
    GlobalState.guideTouchChecked = di.touchChecked;
    GlobalState.guideCursorChecked = di.cursorChecked;
    
    ((TextView)findViewById(R.id.guidetitle)).setTextSize(18.0F);
    
    findViewById(R.id.close).setOnClickListener(new CloseClickListener(this));
    
    if(GlobalState.guideMode == 0) ((TextView)findViewById(R.id.guidetitle)).setText(R.string.guide_title_touch);
    else { ((TextView)findViewById(R.id.guidetitle)).setText(R.string.guide_title_cursor); }
    
    this.descText = ((TextView)findViewById(R.id.guidedesc));
    
    int[] indexIds = {
    		R.id.index_0, 
    		R.id.index_1, 
    		R.id.index_2, 
    		R.id.index_3, 
    		R.id.index_4
    };
    
    this.indexIcons = new ImageView[5];
    
    // Ids map in order, so indexIcons[i] is the view R.id.index_i, which highlightIndex relies on.
    for (int i = 0; i < 5; i++) {
      this.indexIcons[i] = ((ImageView)findViewById(indexIds[i]));
    }
    
    this.gallery = ((GuideGallery)findViewById(R.id.guide_gallery));
    this.gallery.setAdapter(new GuideAdapter(this));
    this.gallery.setOnItemSelectedListener(new PageSelectListener(this));
    
    // Example: with guideMode 1 the checkbox starts from the cursor flag loaded from DeviceInfo
    // just above.
    boolean checked = GlobalState.guideMode == 0 ? GlobalState.guideTouchChecked : GlobalState.guideCursorChecked;
    
    CheckBox checkbox = (CheckBox)findViewById(R.id.guidecheck);
    checkbox.setChecked(checked);
    checkbox.setOnClickListener(new GuideCheckClickListener(this));
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
  }
}

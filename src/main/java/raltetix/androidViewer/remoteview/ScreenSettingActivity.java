/*
 * Lets the user choose remote-screen settings on one of three pages, picked by the "settingpage"
 * intent extra: a quality mode (speed, 3D or Hx engine), a color depth, or a LOW/MEDIUM/HIGH level
 * shown on the quality layout with its middle row hidden. onCreate copies the current
 * ViewerSettings values into private fields, builds the matching layout and binds touch listeners.
 * Those listeners only edit the fields and the row markers. Nothing is sent until
 * Click_ButtomTitle runs applySettings on a worker thread. applySettings compares the fields with
 * ViewerSettings, issues at most one controller request and logs an analytics event, and then the
 * screen closes.
 */
package raltetix.androidViewer.remoteview;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import app.core.ViewerSettings;
import app.core.ColorMode;
import app.core.Analytics;
import app.core.ScreenItem;
import app.core.Priority;
import app.core.AgentHolder;
import app.core.AppConfig;
import app.core.AppSession;
import app.core.DeviceUtils;
import app.core.ConnectionManager2;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.RVCommonActivity;

public class ScreenSettingActivity extends RVCommonActivity {
    /**
     * The SELECT_ITEM values are used as page ids for settingPage, as row numbers for
     * updateQualityViews (1 speed, 2 3D, 3 Hx), as one-based color rows, and as the values logged
     * to Analytics.
     */
    public static final int SELECT_ITEM_1 = 1;
    public static final int SELECT_ITEM_2 = 2;
    public static final int SELECT_ITEM_3 = 3;
    public static final int SELECT_ITEM_4 = 4;
    public static final int SELECT_ITEM_5 = 5;

    /**
     * Each row's selected state drives its look, and reportQualityEvent reads the quality rows'
     * selected state back.
     */
    RelativeLayout qualitySpeedLayout, qualityThreeDLayout, qualityHxLayout, color2Layout, color256Layout,
            colorHighLayout;
    ImageView speedCheck, threeDCheck, hxCheck, color2Check, color256Check, colorHighCheck;
    ViewGroup bottomLayout;

    ArrayList<ScreenItem> items;
    ScreenSettingActivity self;

    /**
     * Working copies of the settings; onCreate overwrites these defaults from ViewerSettings, and
     * applySettings compares them against it.
     */
    private boolean standardQuality = true;
    private ColorMode colorMode = ColorMode.COLOR_256;
    private boolean hxEngineOn = false;
    private Priority qualityLevel = Priority.HIGH;
    /**
     * Stays SELECT_ITEM_1 when the intent has no extras or no "settingpage" key.
     */
    private int settingPage = SELECT_ITEM_1;

    /**
     * At most one branch fires, and a change of Hx engine state takes precedence, so a level
     * change made in the same visit is not sent. Example: Hx was off and the user taps the Hx row,
     * so setQuality(1) is sent and the thread waits. With Hx already on, only a changed level is
     * sent; with Hx off, only a standard/color change triggers requestUpdate.
     */
    private void applySettings() {
        ViewerSettings viewerSettings = AppSession.getInstance().getSettings();
        boolean hxStateChanged = (viewerSettings.isHxEngineOn() != hxEngineOn);
        boolean changeStandard = viewerSettings.hasChanged(standardQuality, colorMode);
        boolean changeHighQuality = viewerSettings.getQualityLevel() != qualityLevel;
        if (hxStateChanged) {
            int hxMode = 0;
            if (hxEngineOn) {
                hxMode = 1;
            }
            AgentHolder.getInstance().getController().setQuality(hxMode);
            // Blocks this worker thread until AppConfig.busy clears, so the event report and
            // finish in Click_ButtomTitle come only after the switch has settled.
            waitWhileBusy();
        } else if (hxEngineOn) {
            if (changeHighQuality) {
                AgentHolder.getInstance().getController().setColorQuality(qualityLevel.getLevelValue());
            }
        } else if (changeStandard) {
            AgentHolder.getInstance().getController().requestUpdate();
        }
        reportQualityEvent();
    }

    /**
     * A cpuBits value that doesn't parse as an integer after trimming counts as not 64-bit, as
     * does any number other than 64.
     */
    private boolean isCpu64Bit() {
        boolean b = false;
        try {
            int bit = Integer.parseInt(AppSession.getInstance().getAppConfig().cpuBits.trim());
            if (bit == 64) {
                b = true;
            }
        } catch (NumberFormatException e) {
        }
        return b;
    }

    /**
     * Page 2 logs by qualityLevel, which that page never edits, mapping LOW to 1, HIGH to 2 and
     * MEDIUM to 3. Page 1 logs the selected quality row, falling back to 3 when neither speed nor
     * 3D is selected. Page 4 and any other page log nothing.
     */
    private void reportQualityEvent() {
        if (settingPage == SELECT_ITEM_2) {
            switch (qualityLevel) {
                case LOW:
                    Analytics.INSTANCE.logEvent("ev_display_color_setting", SELECT_ITEM_1);
                    break;
                case MEDIUM:
                    Analytics.INSTANCE.logEvent("ev_display_color_setting", SELECT_ITEM_3);
                    break;
                case HIGH:
                    Analytics.INSTANCE.logEvent("ev_display_color_setting", SELECT_ITEM_2);
                    break;
            }
        } else if (settingPage == SELECT_ITEM_1) {
            if (qualitySpeedLayout.isSelected()) {
                Analytics.INSTANCE.logEvent("ev_quality_setting", SELECT_ITEM_1);
            } else if (qualityThreeDLayout.isSelected()) {
                Analytics.INSTANCE.logEvent("ev_quality_setting", SELECT_ITEM_2);
            } else {
                Analytics.INSTANCE.logEvent("ev_quality_setting", SELECT_ITEM_3);
            }
        }
    }

    /**
     * Each color row uses the same touch pattern. ACTION_DOWN shows the pressed state. ACTION_UP
     * selects the row, sets colorMode and falls through into the cancel case to clear the pressed
     * state. Returning true consumes the whole gesture.
     */
    private void bindColorListeners() {
        color2Layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    v.setPressed(true);
                    break;

                case MotionEvent.ACTION_UP: {
                    // Converts the one-based row number into the zero-based index that
                    // updateColorViews and ColorMode.fromIndex take, so row 1 gives index 0.
                    updateColorViews(ScreenSettingActivity.SELECT_ITEM_1 - 1);
                    colorMode = ColorMode.fromIndex(ScreenSettingActivity.SELECT_ITEM_1 - 1);
                }

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    v.setPressed(false);
                    break;
                }
                return true;
            }
        });

        color256Layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {

                switch (e.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    v.setPressed(true);
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    updateColorViews(ScreenSettingActivity.SELECT_ITEM_2 - 1);
                    colorMode = ColorMode.fromIndex(ScreenSettingActivity.SELECT_ITEM_2 - 1);
                }

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE: {
                    v.setPressed(false);
                    break;
                }
                }
                return true;
            }
        });

        colorHighLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    v.setPressed(true);
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    updateColorViews(ScreenSettingActivity.SELECT_ITEM_3 - 1);
                    colorMode = ColorMode.fromIndex(ScreenSettingActivity.SELECT_ITEM_3 - 1);
                }

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE: {
                    v.setPressed(false);
                    break;
                }
                }
                return true;
            }
        });
    }

    /**
     * Marks exactly one color row for index 0, 1 or 2. Cases 0 and 1 break to the shared last line
     * that hides the high-color check, while case 2 returns after showing it. Any other index
     * returns with all views untouched.
     */
    private void updateColorViews(int colorIndex) {
        switch (colorIndex) {
        case 0:
            color2Layout.setSelected(true);
            color256Layout.setSelected(false);
            colorHighLayout.setSelected(false);
            color2Check.setVisibility(View.VISIBLE);
            color256Check.setVisibility(View.GONE);
            break;
        case 1:
            color2Layout.setSelected(false);
            color256Layout.setSelected(true);
            colorHighLayout.setSelected(false);
            color2Check.setVisibility(View.GONE);
            color256Check.setVisibility(View.VISIBLE);
            break;
        case 2:
            color2Layout.setSelected(false);
            color256Layout.setSelected(false);
            colorHighLayout.setSelected(true);
            color2Check.setVisibility(View.GONE);
            color256Check.setVisibility(View.GONE);
            colorHighCheck.setVisibility(View.VISIBLE);
            return;
        default:
            return;
        }
        colorHighCheck.setVisibility(View.GONE);
    }

    /**
     * Selects row 1, 2 or 3 and shows only its check; any other value leaves the selection as it
     * was. When the agent's deviceType is "1", the Hx row and its check are hidden afterwards,
     * whatever was selected.
     */
    private void updateQualityViews(int quality) {
        boolean isGalaxyY = "1".equals(AgentHolder.getInstance().getDeviceInfo().deviceType);
        switch (quality) {
        case 1:
            qualityThreeDLayout.setSelected(false);
            qualityHxLayout.setSelected(false);
            qualitySpeedLayout.setSelected(true);
            speedCheck.setVisibility(View.VISIBLE);
            threeDCheck.setVisibility(View.GONE);
            hxCheck.setVisibility(View.GONE);
            break;
        case 2:
            qualityThreeDLayout.setSelected(true);
            qualityHxLayout.setSelected(false);
            qualitySpeedLayout.setSelected(false);
            speedCheck.setVisibility(View.GONE);
            threeDCheck.setVisibility(View.VISIBLE);
            hxCheck.setVisibility(View.GONE);
            break;
        case 3:
            qualityThreeDLayout.setSelected(false);
            qualityHxLayout.setSelected(true);
            qualitySpeedLayout.setSelected(false);
            speedCheck.setVisibility(View.GONE);
            threeDCheck.setVisibility(View.GONE);
            hxCheck.setVisibility(View.VISIBLE);
            break;
        }
        if (isGalaxyY) {
            hxCheck.setVisibility(View.GONE);
            qualityHxLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean backPressed() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // settingPage has to be known before the layout is chosen below, since it decides which
        // layout and listeners are used.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            settingPage = extras.getInt("settingpage", SELECT_ITEM_1);
        }
        ViewerSettings viewerSettings = AppSession.getInstance().getSettings();
        standardQuality = viewerSettings.isStandardQuality();
        colorMode = viewerSettings.getColorMode();
        hxEngineOn = viewerSettings.isHxEngineOn();
        qualityLevel = viewerSettings.getQualityLevel();

        // Page 4 reuses the quality layout with bitrate texts; every other page besides 1,
        // including 3 and 5, gets the color layout.
        if (settingPage == SELECT_ITEM_1 || settingPage == SELECT_ITEM_4) {
            setContentView(R.layout.screen_quality_setting, R.layout.layout_common_bg_margin);
            // configureQualityTexts also sets the title for these two pages, while the color
            // branch sets its own.
            configureQualityTexts();
        } else {
            setContentView(R.layout.screen_color_setting, R.layout.layout_common_bg_margin);
            setTitle(R.string.menu_setting_color_quality, true, false);
        }

        self = this;
        setBackgroundColorRes(raltetix.AndroidViewer.R.color.bg_screensetting);
        setLeftButtonBackground(raltetix.AndroidViewer.R.drawable.button_headerback);
        hideShadowLine();

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.contents_linearlayout);
        linearLayout.setPadding(0, 0, 0, 0);

        ImageButton leftButton = (ImageButton) findViewById(R.id.left_button);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Every view is looked up on every page, although only one layout is inflated; ids absent
        // from it give null, and the code below touches only the views of the chosen page.
        qualitySpeedLayout = (RelativeLayout) findViewById(R.id.quality_speed);
        qualityThreeDLayout = (RelativeLayout) findViewById(R.id.quality_3d);
        qualityHxLayout = (RelativeLayout) findViewById(R.id.quality_hx);
        // The null check matters because the color layout has no Hx row.
        if (!viewerSettings.isHxSupported()) {
            View linearHxEngine = qualityHxLayout;
            if (linearHxEngine != null)
                linearHxEngine.setVisibility(View.GONE);
        }
        speedCheck = (ImageView) findViewById(R.id.chk_quality_speed);
        threeDCheck = (ImageView) findViewById(R.id.chk_quality_3d);
        hxCheck = (ImageView) findViewById(R.id.chk_quality_hx);
        color2Layout = (RelativeLayout) findViewById(R.id.quality_color_2);
        color256Layout = (RelativeLayout) findViewById(R.id.quality_color_256);
        colorHighLayout = (RelativeLayout) findViewById(R.id.quality_color_high);
        color2Check = (ImageView) findViewById(R.id.chk_color_2);
        color256Check = (ImageView) findViewById(R.id.chk_color_256);
        colorHighCheck = (ImageView) findViewById(R.id.chk_color_high);

        items = new ArrayList<ScreenItem>();
        ScreenItem item = new ScreenItem();
        items.add(item);
        item = new ScreenItem();
        items.add(item);
        item = new ScreenItem();
        items.add(item);
        item = new ScreenItem();
        items.add(item);
        item = new ScreenItem();
        items.add(item);
        item = new ScreenItem();
        items.add(item);

        // Page 1 picks its row from two flags: Hx on wins, then standardQuality false means 3D,
        // otherwise speed.
        if (settingPage == SELECT_ITEM_1) {
            if (hxEngineOn) {
                updateQualityViews(3);
            } else if (!standardQuality) {
                updateQualityViews(2);
            } else {
                updateQualityViews(1);
            }
            bindQualityListeners();
        } else if (settingPage == SELECT_ITEM_2) {
            updateColorViews(colorMode.getIndex());
            bindColorListeners();
        }
        else if (settingPage == SELECT_ITEM_4) {
            qualityThreeDLayout.setVisibility(View.GONE);
            // Page 4 hides the middle row, so only the LOW and HIGH rows remain. HIGH maps to row
            // 3 and every other level to row 1; for example, MEDIUM gives updateQualityViews(1)
            // and marks the speed row.
            int refreshcount = SELECT_ITEM_1;
            if (qualityLevel == Priority.HIGH) {
                refreshcount = SELECT_ITEM_3;
            }
            updateQualityViews(refreshcount);
            bindQualityListeners();
        }

        int buttonId;
        // Tablets use the layout's apply button, while phones get a bottom title bar labelled with
        // the apply string; either view is kept in bottomLayout.
        if (DeviceUtils.isTablet(this)) {
            buttonId = R.id.btn_apply;
        } else {
            setBottomTitle(R.string.apply, null);
            buttonId = R.id.bottom_title_layout;
        }
        bottomLayout = (ViewGroup) findViewById(buttonId);

        // Has to run after qualitySpeedLayout is looked up, since it changes that row.
        applySpeedBackground();
    }

    /**
     * Assumes v sits in a LinearLayout, otherwise the cast throws ClassCastException. The margin
     * is written into the existing params object and no layout request is made.
     */
    private void setLeftMargin(View v, int margin) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
        layoutParams.leftMargin = margin;
    }

    // 64bit 값 폰에서는 고속설정 못하게 그레이 색깔로 변환
    private void applySpeedBackground() {
        if (!isCpu64Bit())
            return;

        // Page 4 also uses the speed row, for LOW, and keeps it enabled.
        if (settingPage != SELECT_ITEM_1)
            return;

        // The fetched background is tinted light grey before being set on the speed row.
        Drawable normal = ContextCompat.getDrawable(getContext(), R.drawable.bg_dialogue_group);
        if (normal != null)
            DrawableCompat.setTint(normal, Color.LTGRAY);
        qualitySpeedLayout.setEnabled(false);
        qualitySpeedLayout.setBackground(normal);
    }

    /**
     * Fills the shared quality layout's titles, descriptions and level images either for page 1
     * (quality modes) or for page 4 (bitrate levels); other pages leave them as inflated.
     */
    private void configureQualityTexts() {
        TextView txtSelectTitle = (TextView) findViewById(R.id.txt_select_content);
        TextView txtSpeedTitle = (TextView) findViewById(R.id.txt_title_quality_speed);
        TextView txt3DTitle = (TextView) findViewById(R.id.txt_title_quality_3d);
        TextView txtHxTitle = (TextView) findViewById(R.id.txt_title_quality_hx);
        TextView txtSpeedContent = (TextView) findViewById(R.id.txt_content_quality_speed);
        TextView txt3DContent = (TextView) findViewById(R.id.txt_content_quality_3d);
        TextView txtHxContent = (TextView) findViewById(R.id.txt_content_quality_hx);
        ImageView imgLevel1 = (ImageView) findViewById(R.id.img_control_quality01);
        ImageView imgLevel2 = (ImageView) findViewById(R.id.img_control_quality02);
        ImageView imgLevel3 = (ImageView) findViewById(R.id.img_control_quality03);

        if (settingPage == SELECT_ITEM_1) {
            setTitle(R.string.menu_setting_control_quality, true, false);
            txtSelectTitle.setText(getString(R.string.screensetting_quality_select));
            txtSpeedTitle.setText(getString(R.string.screensetting_quality_speed));
            txt3DTitle.setText(getString(R.string.screensetting_quality_3d));
            txtHxTitle.setText(getString(R.string.screensetting_quality_hx));
            txtSpeedContent.setText(getString(R.string.screensetting_quality_speed_content));
            txt3DContent.setText(getString(R.string.screensetting_quality_3d_content));
            txtHxContent.setText(getString(R.string.screensetting_quality_hx_content));

            imgLevel1.setBackgroundResource(R.drawable.img_set_control_quality01);
            imgLevel2.setBackgroundResource(R.drawable.img_set_control_quality02);
            imgLevel3.setBackgroundResource(R.drawable.img_set_control_quality03);
        } else if (settingPage == SELECT_ITEM_4) {
            setTitle(R.string.menu_setting_control_bitrate, true, false);
            txtSelectTitle.setText(getString(R.string.screensetting_bitrate_select));
            txtSpeedTitle.setText(getString(R.string.screensetting_bitrate_low));
            txt3DTitle.setText(getString(R.string.screensetting_bitrate_middle));
            txtHxTitle.setText(getString(R.string.screensetting_bitrate_high));
            txtSpeedContent.setText(getString(R.string.screensetting_bitrate_low_content));
            txt3DContent.setText(getString(R.string.screensetting_bitrate_middle_content));
            txtHxContent.setText(getString(R.string.screensetting_bitrate_high_content));
            imgLevel1.setBackgroundResource(R.drawable.img_set_control_bitrate01);
            imgLevel2.setBackgroundResource(R.drawable.img_set_control_bitrate02);
            imgLevel3.setBackgroundResource(R.drawable.img_set_control_bitrate03);
        }

    }

    /**
     * Uses the same touch pattern as the color rows. On page 4 each row sets only qualityLevel
     * (speed to LOW, 3D to MEDIUM, Hx to HIGH). On page 1 the rows set the
     * hxEngineOn/standardQuality pair that applySettings reads.
     */
    private void bindQualityListeners() {
        qualitySpeedLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    v.setPressed(true);
                    break;

                case MotionEvent.ACTION_UP: {
                    if (settingPage == SELECT_ITEM_4) {
                        qualityLevel = Priority.LOW;
                    } else {
                        // Speed mode is Hx off with standardQuality true; 3D differs only in
                        // standardQuality being false.
                        hxEngineOn = false;
                        standardQuality = true;
                    }
                    updateQualityViews(ScreenSettingActivity.SELECT_ITEM_1);
                }

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    v.setPressed(false);
                    break;
                }
                return true;
            }
        });

        qualityThreeDLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    v.setPressed(true);
                    break;

                case MotionEvent.ACTION_UP: {
                    if (settingPage == SELECT_ITEM_4) {
                        qualityLevel = Priority.MEDIUM;
                    } else {
                        hxEngineOn = false;
                        standardQuality = false;
                    }
                    updateQualityViews(ScreenSettingActivity.SELECT_ITEM_2);
                }

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    v.setPressed(false);
                    break;
                }
                return true;
            }
        });

        qualityHxLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    v.setPressed(true);
                    break;

                case MotionEvent.ACTION_UP: {
                    if (settingPage == SELECT_ITEM_4) {
                        qualityLevel = Priority.HIGH;
                    } else {
                        // The warning dialog appears only when Hx goes from off to on, not on
                        // repeated taps of an already selected Hx row.
                        if (!hxEngineOn) {
                            showAlertDialog(null, getString(raltetix.AndroidViewer.R.string.msg_warning_on_used_hx_engine),
                                    0, R.string.common_ok, 0);
                        }
                        // standardQuality keeps its previous value; applySettings does not consult
                        // it when Hx ends up on.
                        hxEngineOn = true;
                    }
                    updateQualityViews(ScreenSettingActivity.SELECT_ITEM_3);
                }

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    v.setPressed(false);
                    break;
                }
                return true;
            }
        });
    }

    // Blocks until the busy flag clears or the activity is destroyed
    private void waitWhileBusy() {
        // Polls every 200 ms. An interrupt is swallowed and polling continues, so only busy
        // clearing or isDestroyed ends the wait.
        while (AppConfig.busy && !isDestroyed()) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Runs on a new thread so applySettings, including waitWhileBusy's sleeps, stays off the UI
     * thread. The progress calls bracket it, and finish closes the screen once the request has
     * been made.
     */
    public void Click_ButtomTitle(View v) {
        Thread taskThread = new Thread() {
            @Override
            public void run() {
                showProgressHandler();
                ScreenSettingActivity.this.applySettings();
                hideProgressHandler();
                finish();
            }
        };
        taskThread.start();
    }

    @Override
    public void eventDelivery(int what) {
        // Reads the inherited dialog field once, so the null check and dismiss act on the same
        // object; every event code is handled the same way.
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected String getScreenName() {
        // The same screen name is reported for all three pages.
        return "sc_cisplay_color_setting";
    }
}

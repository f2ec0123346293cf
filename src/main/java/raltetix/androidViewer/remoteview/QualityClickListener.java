package raltetix.androidViewer.remoteview;

import android.view.View;
import android.content.Intent;
import app.core.AppSession;
import raltetix.AndroidViewer.R;
import raltetix.androidViewer.settings.fps.FPSSettingsActivity;
import raltetix.androidViewer.settings.resolution.ResolutionSettingActivity;
import unnamed.GlobalState;

/**
 * The settings popup: quality, colour, frame rate, resolution, sound, scroll wheel and the guide.
 */
class QualityClickListener implements View.OnClickListener {
    private final ScreenCanvasActivity activity;

    QualityClickListener(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_control_quality) {
            // The item reads Bit rate in HX GL mode (page 4), else Color quality (page 2): each page bears that title.
            activity.startActivity(new Intent(activity, ScreenSettingActivity.class).putExtra("settingpage",
                    AppSession.getInstance().options.isHxglMode() ? ScreenSettingActivity.SELECT_ITEM_4 : ScreenSettingActivity.SELECT_ITEM_2));
        } else if (id == R.id.btn_color_quality) {
            // The Quality page (speed, 3D, HX).
            activity.startActivity(new Intent(activity, ScreenSettingActivity.class));
        } else if (id == R.id.btn_fps_quality) {
            activity.startActivity(new Intent(activity, FPSSettingsActivity.class));
        } else if (id == R.id.btn_resolution_quality) {
            activity.startActivity(new Intent(activity, ResolutionSettingActivity.class));
        } else if (id == R.id.toggle_button_sound_quality) {
            GlobalState.soundQualityOn = !GlobalState.soundQualityOn;
            GlobalState.soundOn = GlobalState.soundQualityOn;
            v.setBackgroundResource(GlobalState.soundQualityOn ? R.drawable.btn_toggle_on : R.drawable.btn_toggle_off);
            return;
        } else if (id == R.id.toggle_button_scroll_wheel) {
            GlobalState.scrollWheelOn = !GlobalState.scrollWheelOn;
            v.setBackgroundResource(GlobalState.scrollWheelOn ? R.drawable.btn_toggle_on : R.drawable.btn_toggle_off);
            return;
        } else if (id == R.id.btn_show_guide) {
            activity.showGuide();
        }
        activity.hideContextPopup();
    }
}

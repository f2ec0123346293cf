package app.core;

import com.raltetix.rx.remote.view.resolution.ResolutionSettingActivity;

public interface ResolutionSettingActivityInjector {
    void injectResolutionSettingActivity(ResolutionSettingActivity activity);
}

package app.core;

import com.raltetix.rx.remote.view.resolution.ResolutionSettingFragment;

public interface ResolutionSettingFragmentInjector {
    void injectResolutionSettingFragment(ResolutionSettingFragment fragment);
}

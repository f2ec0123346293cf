package raltetix.androidViewer.settings.resolution;

import raltetix.androidViewer.settings.ResolutionActivity;

/**
 * The classic session's resolution screen under the name the session menus open.
 */
public class ResolutionSettingActivity extends ResolutionActivity {
}

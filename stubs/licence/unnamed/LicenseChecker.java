package unnamed;

import android.app.Activity;

/**
 * Stand-in for the licence check that TutorialActivity runs (its licence service can't be had here).
 * Like any stand-in for a licence server it always refuses: the checked screen is closed.
 */
public final class LicenseChecker {
    private final Activity activity;

    private LicenseChecker(Activity activity) {
        this.activity = activity;
    }

    public static LicenseChecker get(Activity activity) {
        return new LicenseChecker(activity);
    }

    /** Refuses: no licence is ever granted, so the activity that asked finishes. */
    public void check() {
        activity.finish();
    }
}

package raltetix.androidViewer.login

/**
 * The login screen on ChromeOS (Android apps on a Chromebook): the launcher and the screens that
 * return to login start it when the device reports the ARC feature. It logs in as MainActivity
 * does.
 */
class MainActivityForArc : MainActivity()

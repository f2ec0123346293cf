package raltetix.androidViewer;

/**
 * Change notices an activity receives with a flag value.
 */
public interface ActivityCallback {
  void onOptionChanged(int sFlag);

  void onContentChanged(int sFlag);
}

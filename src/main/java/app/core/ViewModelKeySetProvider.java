/*
 * Supplies the view model's fully qualified class name as the single entry in Hilt's view model
 * key set. Both get and the static keySet return the same constant, and create hands out one
 * shared instance.
 */
package app.core;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import dagger.internal.Factory;

@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
@DaggerGenerated
public final class ViewModelKeySetProvider implements Factory<String> {
  public ViewModelKeySetProvider() {
  }

  @Override
  public String get() {
    return keySet();
  }

  public static ViewModelKeySetProvider create() {
    return InstanceHolder.instance();
  }

  public static String keySet() {
    return "com.raltetix.rx.remote.ProgramExecViewModel";
  }

  // Lazily initialised singleton holder.
  private static final class InstanceHolder {
    /**
     * Built when the holder class is first initialised, which the JVM performs only once, even
     * across threads.
     */
    private static final ViewModelKeySetProvider INSTANCE = new ViewModelKeySetProvider();

    static ViewModelKeySetProvider instance() {
      return INSTANCE;
    }
  }
}

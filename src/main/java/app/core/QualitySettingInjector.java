/*
 * Hilt marker that ties QualitySettingActivity to the activity-scoped component, so the component
 * exposes a method that fills that activity's injected fields.
 */
package app.core;

import com.raltetix.rx.remote.QualitySettingActivity;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.android.components.ActivityComponent;

@ClassMarker
@InstallIn(ActivityComponent.class)
@OriginatingElement(
        topLevelClass = QualitySettingActivity.class

)
public interface QualitySettingInjector {
    /**
     * Member-injection hook for this activity, installed into ActivityComponent.
     */
    void injectQualitySettingActivity(QualitySettingActivity activity);
}

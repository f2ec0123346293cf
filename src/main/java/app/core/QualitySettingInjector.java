package app.core;

import com.raltetix.rx.remote.QualitySettingActivity;

@ClassMarker
@InstallIn(ParentBound.class)
@OriginatingElement(
        topLevelClass = QualitySettingActivity.class

)
public interface QualitySettingInjector {
    /**
     * Member-injection hook for this activity, installed into ParentBound.
     */
    void injectQualitySettingActivity(QualitySettingActivity activity);
}

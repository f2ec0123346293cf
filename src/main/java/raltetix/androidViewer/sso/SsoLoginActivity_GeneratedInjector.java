/*
 * Declares the member-injection method for SsoLoginActivity and installs it in Hilt's activity
 * component. Hilt_SsoLoginActivity casts the component to this interface to inject.
 */
package raltetix.androidViewer.sso;

import app.core.ClassMarker;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.android.components.ActivityComponent;

@OriginatingElement(topLevelClass = SsoLoginActivity.class)
@InstallIn(ActivityComponent.class)
@ClassMarker
public interface SsoLoginActivity_GeneratedInjector {
    void injectSsoLoginActivity(SsoLoginActivity ssoLoginActivity);
}

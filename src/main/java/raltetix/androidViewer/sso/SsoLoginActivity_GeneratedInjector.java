package raltetix.androidViewer.sso;

import app.core.ClassMarker;
import app.core.GeneratedFor;
import app.core.ModuleComponentAnnotation;
import app.core.ParentBound;

/**
 * Injection entry point for SsoLoginActivity. Hilt_SsoLoginActivity casts its component to this
 * type.
 */
@GeneratedFor(topLevelClass = SsoLoginActivity.class)
@ModuleComponentAnnotation(ParentBound.class)
@ClassMarker
public interface SsoLoginActivity_GeneratedInjector {
    void injectSsoLoginActivity(SsoLoginActivity ssoLoginActivity);
}

package raltetix.androidViewer.sso;

import app.core.ClassMarker;
import app.core.FragmentComponent;
import app.core.GeneratedFor;
import app.core.ModuleComponentAnnotation;

/**
 * Injection entry point for SsoLoginFragment. Hilt_SsoLoginFragment casts its component to this
 * type.
 */
@GeneratedFor(topLevelClass = SsoLoginFragment.class)
@ModuleComponentAnnotation(FragmentComponent.class)
@ClassMarker
public interface SsoLoginFragment_GeneratedInjector {
    void injectSsoLoginFragment(SsoLoginFragment ssoLoginFragment);
}

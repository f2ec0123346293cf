package raltetix.androidViewer.sso;

import app.core.ClassMarker;
import app.core.FragmentComponent;
import app.core.GeneratedFor;
import app.core.ModuleComponentAnnotation;

/**
 * Injection entry point for SsoContentFragment, installed in the fragment component.
 */
@GeneratedFor(topLevelClass = SsoContentFragment.class)
@ModuleComponentAnnotation(FragmentComponent.class)
@ClassMarker
public interface SsoContentFragment_GeneratedInjector {
    void injectSsoContentFragment(SsoContentFragment ssoContentFragment);
}

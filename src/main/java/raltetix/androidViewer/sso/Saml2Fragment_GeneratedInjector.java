package raltetix.androidViewer.sso;

import app.core.ClassMarker;
import app.core.FragmentComponent;
import app.core.GeneratedFor;
import app.core.ModuleComponentAnnotation;

/**
 * Injection entry point for Saml2Fragment, installed in the fragment component.
 */
@GeneratedFor(topLevelClass = Saml2Fragment.class)
@ModuleComponentAnnotation(FragmentComponent.class)
@ClassMarker
public interface Saml2Fragment_GeneratedInjector {
    void injectSaml2Fragment(Saml2Fragment saml2Fragment);
}

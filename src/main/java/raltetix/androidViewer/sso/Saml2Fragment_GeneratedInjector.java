/*
 * Declares the member-injection method for Saml2Fragment and installs it in Hilt's fragment
 * component, so that component can inject a Saml2Fragment.
 */
package raltetix.androidViewer.sso;

import app.core.ClassMarker;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.android.components.FragmentComponent;

@OriginatingElement(topLevelClass = Saml2Fragment.class)
@InstallIn(FragmentComponent.class)
@ClassMarker
public interface Saml2Fragment_GeneratedInjector {
    void injectSaml2Fragment(Saml2Fragment saml2Fragment);
}

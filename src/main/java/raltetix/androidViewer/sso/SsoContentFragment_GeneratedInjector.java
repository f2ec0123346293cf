/*
 * Declares the member-injection method for SsoContentFragment and installs it in Hilt's fragment
 * component, so that component can inject such fragments.
 */
package raltetix.androidViewer.sso;

import app.core.ClassMarker;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.android.components.FragmentComponent;

@OriginatingElement(topLevelClass = SsoContentFragment.class)
@InstallIn(FragmentComponent.class)
@ClassMarker
public interface SsoContentFragment_GeneratedInjector {
    void injectSsoContentFragment(SsoContentFragment ssoContentFragment);
}

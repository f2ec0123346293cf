/*
 * Declares the member-injection method for SsoLoginFragment and installs it in Hilt's fragment
 * component. Hilt_SsoLoginFragment casts the component to this interface to inject.
 */
package raltetix.androidViewer.sso;

import app.core.ClassMarker;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.android.components.FragmentComponent;

@OriginatingElement(topLevelClass = SsoLoginFragment.class)
@InstallIn(FragmentComponent.class)
@ClassMarker
public interface SsoLoginFragment_GeneratedInjector {
    void injectSsoLoginFragment(SsoLoginFragment ssoLoginFragment);
}

/*
 * Declares a Hilt injector, installed in the fragment component, that supplies dependencies to
 * DAccountFragment.
 */
package raltetix.androidViewer.sso;

import app.core.ClassMarker;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.android.components.FragmentComponent;

@ClassMarker
@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = DAccountFragment.class)
public interface DAccountFragment_GeneratedInjector {
	/**
	 * The generated component implements this, filling the given fragment's injected members.
	 */
	public void injectDAccountFragment(DAccountFragment fragment);
}

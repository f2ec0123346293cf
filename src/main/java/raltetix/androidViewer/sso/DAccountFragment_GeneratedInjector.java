package raltetix.androidViewer.sso;

import r8.cf2 ;
import r8.eg1;
import r8.p11;
import r8.sx0;

/**
 * Declares one operation on a DAccountFragment; annotations reference that class.
 */
@p11
@eg1(sx0.class)
@cf2(topLevelClass = DAccountFragment.class)
public interface DAccountFragment_GeneratedInjector {
	public void injectDAccountFragment(DAccountFragment fragment);
}

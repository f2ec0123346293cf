/*
 * Subclass of ct0 that only its own code can create.
 */
package app.core;

public final class ContextHolder extends ct0 {

	private ContextHolder() {
	}

}

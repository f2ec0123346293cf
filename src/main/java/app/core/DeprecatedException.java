/*
 * Deprecated checked exception with an empty constructor and one taking a detail message.
 */
package app.core;

@Deprecated
public class DeprecatedException extends Exception {

	private static final long serialVersionUID = 4417696455000643370L;

	public DeprecatedException() {
	}

	public DeprecatedException(String detailMessage) {
		super(detailMessage);
	}

}

/*
 * A CancellationException subtype with no added fields or constructors.
 */
package app.core;

import java.util.concurrent.CancellationException;

public final class JobCancelledException extends CancellationException {
}

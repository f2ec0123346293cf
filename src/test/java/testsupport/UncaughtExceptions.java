package testsupport;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Surefire listener: gives the test JVM a default uncaught-exception handler before the first test, as a device's
 * runtime has one. Crashlytics (started by RemoteViewApp) hands uncaught exceptions on to the default handler and
 * exits the JVM when there is none; this one prints the exception, so the test that caused it fails visibly instead.
 */
public class UncaughtExceptions extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            System.err.println("uncaught exception in " + thread.getName() + ":");
            error.printStackTrace();
        });
    }
}

package testsupport;

import java.util.ArrayList;
import java.util.List;
import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;

/**
 * Surefire listener: gives the test JVM a default uncaught-exception handler before each test (before its Application
 * starts), as a device's runtime gives each process one. RemoteViewApp's CrashHandler and Crashlytics hand uncaught
 * exceptions on to the handler that was there before them, and Crashlytics exits the JVM when there is none; this one
 * prints the exception instead, and a fresh one each test keeps earlier tests' apps' handlers out of the chain.
 * At the end of the run it prints where each failure was thrown, so that the end of a CI log shows it.
 */
public class UncaughtExceptions extends RunListener {
    private final List<Failure> failures = new ArrayList<>();

    @Override
    public void testStarted(Description description) {
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            System.err.println("uncaught exception in " + thread.getName() + ":");
            error.printStackTrace();
        });
    }

    @Override
    public synchronized void testFailure(Failure failure) {
        failures.add(failure);
    }

    @Override
    public synchronized void testRunFinished(Result result) {
        for (Failure failure : failures) {
            System.out.println("failed: " + failure.getTestHeader() + ": " + failure.getException());
            StackTraceElement[] trace = failure.getException().getStackTrace();
            for (int i = 0; i < Math.min(12, trace.length); i++) System.out.println("    at " + trace[i]);
        }
    }
}

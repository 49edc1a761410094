package start;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * The test VM's own handler for exceptions on other threads, set before the first test. The error
 * reporter (ACRA, started by each test's Application) hands such an exception on to the handler it
 * found and only ends the process when there is none, which would end the whole test run.
 */
public class UncaughtPrinted extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        // testRunStarted runs once, before any test class, so ACRA finds this handler and hands
        // exceptions on to it. The handler only prints.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
    }
}

/*
 * The host's part of starting the app, as a phone would: it starts the lookup API stand-in on a
 * free loopback port, points the app at it (backend.url) and runs StartScreen, which opens the
 * launcher activity in Robolectric and writes what the screen shows into the folder given as the
 * first argument. A plain main can't start an activity, so StartScreen runs through JUnitCore.
 */
package stubs;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

public final class StartApp {

    public static void main(String[] args) throws Exception {
        LookupApiServer api = LookupApiServer.start(0);
        System.setProperty("backend.url", "http://127.0.0.1:" + api.port());
        System.setProperty("start.dir", args[0]);
        Result result = JUnitCore.runClasses(StartScreen.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        api.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}

package com.horoscope.zodiac.astrology.pro;

import com.sun.net.httpserver.HttpServer;

import daily.professional.prefs.PreferenceStore;

import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

/**
 * Runs the app's tests under Robolectric with the stand-in backend (stubs/server) started once per
 * JVM on a free port, before any application is created, so that AppConfig points at it.
 */
public class AppTestRunner extends RobolectricTestRunner {

    static final String PORT = "horoscope.backend.port";
    static final String SERVER = "horoscope.backend.server";

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        synchronized (System.class) {
            if (System.getProperty(PORT) == null) {
                try {
                    HttpServer server = startServer(0);
                    System.getProperties().put(SERVER, server);
                    System.setProperty(PORT, String.valueOf(server.getAddress().getPort()));
                } catch (Exception e) {
                    throw new InitializationError(e);
                }
            }
        }
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Lifecycle.class;
    }

    /**
     * PreferenceStore keeps the preferences object it first got; after each test it is told to
     * fetch it again, so that the next test's app reads its own fresh preferences.
     */
    public static class Lifecycle extends DefaultTestLifecycle {
        @Override
        public void afterTest(Method method) {
            super.afterTest(method);
            ReflectionHelpers.setStaticField(PreferenceStore.class, "shouldReload", true);
        }
    }

    /** HoroscopeServer.start, which lives in the default package of stubs/server. */
    private static HttpServer startServer(int port) throws Exception {
        return (HttpServer) Class.forName("HoroscopeServer").getMethod("start", int.class).invoke(null, port);
    }

    /** Stops the backend, so that requests fail as when the server is down. */
    public static void stopBackend() {
        ((HttpServer) System.getProperties().get(SERVER)).stop(0);
    }

    /** Starts the backend again on the port AppConfig points at. */
    public static void startBackend() throws Exception {
        System.getProperties().put(SERVER, startServer(Integer.parseInt(System.getProperty(PORT))));
    }
}

package com.horoscope.zodiac.astrology.pro;

import com.sun.net.httpserver.HttpServer;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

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

/*
 * Checks how the clients report a server that stays silent, one that refuses connections, and one
 * that answers wrongly. `loadAt` sets the server-URL system property, then loads a fresh copy of
 * UrlConfig and the client class in a child class loader, so the copy's static URL points at the
 * test server. Because that copy is a different class from the compiled one, its static methods
 * are invoked by reflection. The static block starts the shared server before UrlConfig is first
 * loaded.
 */
package com.raltazo.iweight.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.raltazo.iweight.AppTestSupport;
import com.raltazo.iweight.config.UrlConfig;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import server.AppServer;

/** The app's server clients ConnectServerOkHttp and ConnectServer when the server does not answer, cannot be reached or answers amiss. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * Assigned during class initialisation, so it exists before any test touches UrlConfig.
     */
    private static final AppServer server;

    static {
        // before UrlConfig loads: it reads the server's URL from the system property
        server = AppTestSupport.server();
    }

    // J49 J39 a server that never answers is "timeout", one that cannot be reached "failed"
    @Test
    public void unreachableServerIsTimeoutOrFailed() throws Exception {
        // The socket accepts TCP connections through its backlog but never reads or replies, so
        // the login waits out its read timeout and returns "timeout".
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            assertEquals("timeout", loginAt("http://127.0.0.1:" + silent.getLocalPort() + "/register/"));
        }
        // Binding and then closing frees the port, so the connection is refused and login returns
        // "failed".
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        assertEquals("failed", loginAt("http://127.0.0.1:" + closed.getLocalPort() + "/register/"));
    }

    // J5 a registration answered with a page in place of its number, J42 an old-data request the server refuses: both end as failures
    @Test
    public void amissRepliesEndAsFailures() throws Exception {
        HttpServer amiss = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A 200 reply whose body is HTML where a number is expected; `register` turns it into
        // "error".
        answer(amiss, "userinfo/register", 200, "<html>Service Unavailable</html>");
        answer(amiss, "weightdata/getWeightHistoryList", 500, "error");
        amiss.start();
        try {
            Class<?> connect = loadAt("http://127.0.0.1:" + amiss.getAddress().getPort() + "/register/", ConnectServer.class);
            assertEquals("error", connect.getMethod("register", String.class, String.class, String.class)
                    .invoke(null, "a@test.example", "pw", null));
            // An array, so the anonymous listener can set it. The assertion follows the call
            // directly, so the test needs `downloadFailure` to have run before `downloadOldDatas`
            // returns.
            final boolean[] failed = {false};
            connect.getMethod("downloadOldDatas", String.class, String.class, String.class, UserInfosSQLiteDAO.class,
                    InfosUpAndDown.onDownloadOldDataListener.class).invoke(null, "Tom", "a@test.example", "2024-04-10",
                    new UserInfosSQLiteDAO(), new InfosUpAndDown.onDownloadOldDataListener() {
                        @Override
                        public void downloadSuccess(boolean downloadAll, String downloadForName) {
                        }

                        @Override
                        public void downloadFailure() {
                            failed[0] = true;
                        }
                    });
            assertTrue(failed[0]);
        } finally {
            amiss.stop(0);
        }
    }

    private static void answer(HttpServer server, String path, int status, String body) {
        // Every context sits under /register/ to match the base URL given to `loadAt`, to which
        // the client adds paths such as userinfo/register.
        server.createContext("/register/" + path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Sends the byte length as a fixed Content-Length, then writes exactly those bytes.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    /** ConnectServerOkHttp.login at another server URL. */
    private static String loginAt(String url) throws Exception {
        Object result = loadAt(url, ConnectServerOkHttp.class)
                .getMethod("login", String.class, String.class).invoke(null, "a@test.example", "pw");
        assertNotNull(result);
        return (String) result;
    }

    /** The client class with UrlConfig loaded afresh for another server URL. */
    private static Class<?> loadAt(String url, Class<?> client) throws Exception {
        // The old value is restored in `finally`, so later tests see the shared server's URL
        // again.
        String saved = System.getProperty(AppServer.URL_PROPERTY);
        System.setProperty(AppServer.URL_PROPERTY, url);
        try {
            ClassLoader parent = NetworkTest.class.getClassLoader();
            // A child-first loader for UrlConfig and for every class whose name starts with the
            // client's name, which also covers its nested and anonymous classes. All other classes
            // come from the parent, so the DAO and listener objects the test passes in match the
            // types the copied client expects.
            ClassLoader loader = new ClassLoader(parent) {
                @Override
                protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                    if (!name.equals(UrlConfig.class.getName()) && !name.startsWith(client.getName())) {
                        return super.loadClass(name, resolve);
                    }
                    // The lock and the `findLoadedClass` check make sure each class is defined
                    // only once per loader; a second `defineClass` call would throw a
                    // LinkageError.
                    synchronized (getClassLoadingLock(name)) {
                        Class<?> loaded = findLoadedClass(name);
                        if (loaded == null) {
                            // Reads the bytecode from the parent's resources and defines it in
                            // this loader.
                            try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                byte[] buffer = new byte[8192];
                                for (int n; (n = in.read(buffer)) > 0; ) {
                                    bytes.write(buffer, 0, n);
                                }
                                loaded = defineClass(name, bytes.toByteArray(), 0, bytes.size());
                            } catch (java.io.IOException e) {
                                throw new ClassNotFoundException(name, e);
                            }
                        }
                        return loaded;
                    }
                }
            };
            // Initialises the copied UrlConfig while the property holds the test URL. The client
            // copy, defined by the same loader, then links against this UrlConfig.
            Class.forName(UrlConfig.class.getName(), true, loader);
            return loader.loadClass(client.getName());
        } finally {
            System.setProperty(AppServer.URL_PROPERTY, saved);
        }
    }
}

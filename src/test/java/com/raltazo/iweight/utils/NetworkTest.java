package com.raltazo.iweight.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.raltazo.iweight.AppTestSupport;
import com.raltazo.iweight.config.UrlConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;

import server.AppServer;

/** The app's server client ConnectServerOkHttp when the server does not answer or cannot be reached. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private static final AppServer server;

    static {
        // before UrlConfig loads: it reads the server's URL from the system property
        server = AppTestSupport.server();
    }

    // J49 J39 a server that never answers is "timeout", one that cannot be reached "failed"
    @Test
    public void unreachableServerIsTimeoutOrFailed() throws Exception {
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            assertEquals("timeout", loginAt("http://127.0.0.1:" + silent.getLocalPort() + "/register/"));
        }
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        assertEquals("failed", loginAt("http://127.0.0.1:" + closed.getLocalPort() + "/register/"));
    }

    /** ConnectServerOkHttp.login with UrlConfig loaded afresh for another server URL. */
    private static String loginAt(String url) throws Exception {
        String saved = System.getProperty(AppServer.URL_PROPERTY);
        System.setProperty(AppServer.URL_PROPERTY, url);
        try {
            ClassLoader parent = NetworkTest.class.getClassLoader();
            ClassLoader loader = new ClassLoader(parent) {
                @Override
                protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                    if (!name.equals(UrlConfig.class.getName()) && !name.startsWith(ConnectServerOkHttp.class.getName())) {
                        return super.loadClass(name, resolve);
                    }
                    synchronized (getClassLoadingLock(name)) {
                        Class<?> loaded = findLoadedClass(name);
                        if (loaded == null) {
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
            Object result = loader.loadClass(ConnectServerOkHttp.class.getName())
                    .getMethod("login", String.class, String.class).invoke(null, "a@test.example", "pw");
            assertNotNull(result);
            return (String) result;
        } finally {
            System.setProperty(AppServer.URL_PROPERTY, saved);
        }
    }
}

package com.raltazo.iweight.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.raltazo.iweight.AppTestSupport;
import com.raltazo.iweight.config.UrlConfig;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserCodes;
import com.raltazo.iweight.entity.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import server.AppServer;

/** The app's server clients (ConnectServer, ConnectServerOkHttp, VolleyConnectServer) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private static final AppServer server;

    static {
        // before UrlConfig loads: it reads the server's URL from the system property
        server = AppTestSupport.server();
    }

    private final UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();

    private static String date(int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, amount);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    // J4 J5 J6 J49 register, then log in; a wrong password and an unknown account are told apart
    @Test
    public void registeredAccountLogsIn() {
        assertEquals(ConnectServer.SUCCESS, ConnectServer.register("reg@test.example", "secret", null));
        assertEquals(ConnectServer.REGISTERED, ConnectServer.register("reg@test.example", "other", null));
        assertEquals(ConnectServer.SUCCESS, ConnectServer.login("reg@test.example", "secret"));
        assertEquals(ConnectServer.FAILED, ConnectServer.login("reg@test.example", "wrong"));
        assertEquals(ConnectServer.NOT_REG, ConnectServer.login("nobody@test.example", "secret"));
        assertEquals(ConnectServer.SUCCESS, ConnectServer.loginByThird("third-user-7"));
        assertEquals("success", ConnectServerOkHttp.login("reg@test.example", "secret"));
        assertEquals("notreg", ConnectServerOkHttp.login("nobody@test.example", null));
        assertEquals("success", ConnectServerOkHttp.loginByThird("third-user-7"));
    }

    // J41 J18 users and measurements go up and come back; a user is deleted
    @Test
    public void usersAndMeasurementsSyncWithTheServer() throws Exception {
        String email = "sync@test.example";
        UserInfo ann = new UserInfo();
        ann.setName("Ann");
        ann.setSex(2);
        ann.setBirthday("1990-05-01");
        ann.setHeight(165);
        ann.setTarget(55);
        ann.setEmail(email);
        ann.setFlag("2026-01-01 10:00:00");
        assertEquals("Ann", ConnectServer.uploadUsers(DataUtils.getUserListStr(Collections.singletonList(ann)), email, dao));
        List<UserInfo> users = dao.getUserList(email);
        assertEquals(1, users.size());
        assertEquals(165, users.get(0).getHeight());
        assertEquals(1, server.store().users(email).size());

        String recent = date(Calendar.DATE, -10);
        String old = date(Calendar.MONTH, -20);
        JSONArray list = new JSONArray();
        for (String day : new String[]{recent, old}) {
            list.put(new JSONObject().put("username", "Ann").put("date", day).put("time", "08:00:00")
                    .put("weight", 56.4).put("bmi", 20.7).put("height", 165).put("bfr", 24.5).put("adc", 520));
        }
        assertEquals(ConnectServer.SUCCESS, ConnectServer.uploadDatas(list.toString(), email));
        List<UserCodes> downloaded = ConnectServer.downloadDatas("Ann", date(Calendar.YEAR, -1), email);
        assertEquals(1, downloaded.size());
        assertEquals(recent, downloaded.get(0).getFatData().getDate());
        assertEquals(56.4f, downloaded.get(0).getFatData().getWeight(), 0.01f);
        assertEquals(24.5f, downloaded.get(0).getFatData().getBfr(), 0.01f);

        AtomicReference<Boolean> deleted = new AtomicReference<>();
        VolleyConnectServer.deleteUser(email, "Ann", "", deleted::set);
        AppTestSupport.await(() -> deleted.get() != null);
        assertTrue(deleted.get());
        assertEquals(0, server.store().users(email).size());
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

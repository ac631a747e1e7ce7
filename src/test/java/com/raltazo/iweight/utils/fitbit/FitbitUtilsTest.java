package com.raltazo.iweight.utils.fitbit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.raltazo.iweight.utils.fitbit.entity.FitbitInfo;
import com.raltazo.iweight.utils.fitbit.entity.FitbitToken;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** Fitbit's authorisation-code flow and body logs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FitbitUtilsTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startOnce();
    }

    // J36 the browser's redirect code becomes a token for the chosen user; a weighing is logged
    @Test
    public void codeIsExchangedAndWeighingLogged() throws Exception {
        Listener listener = new Listener();
        FitbitUtils.getToken(authorise(), listener);
        waitFor(() -> listener.token != null);
        FitbitInfo info = FitbitUtils.token2Info(listener.token, "Tom");
        assertEquals("Tom", FitbitUtils.getFitbitInfo().getUserName());
        int weights = server.store().fitbitLogs("weight").size();
        int fats = server.store().fitbitLogs("fat").size();

        FitbitUtils.logData(62.5f, 21.3f, info);
        waitFor(() -> server.store().fitbitLogs("weight").size() > weights && server.store().fitbitLogs("fat").size() > fats);
        List<JsonObject> logged = server.store().fitbitLogs("weight");
        assertEquals(62.5, logged.get(logged.size() - 1).get("weight").getAsDouble(), 0.001);
        logged = server.store().fitbitLogs("fat");
        assertEquals(21.3, logged.get(logged.size() - 1).get("fat").getAsDouble(), 0.001);

        // logout: the token is revoked and no longer live
        FitbitUtils.revokeToken(info.getAccess_token(), listener);
        waitFor(() -> listener.revoked != null);
        assertTrue(listener.revoked);
        assertTrue(!server.store().fitbitTokenActive(info.getAccess_token()));
    }

    // J36 a token that has expired makes the app ask for authorisation again
    @Test
    public void expiredTokenAsksAgain() throws Exception {
        Listener listener = new Listener();
        System.setProperty("fitbit.server.tokenSeconds", "0");
        try {
            FitbitUtils.getToken(authorise(), listener);
            waitFor(() -> listener.token != null);
        } finally {
            System.clearProperty("fitbit.server.tokenSeconds");
        }
        FitbitUtils.retrieveTokenState(FitbitUtils.token2Info(listener.token, "Tom"), listener);
        waitFor(() -> listener.expired);
    }

    /** The user allows the app in the browser, which is sent back to the redirect URI with a code. */
    private static String authorise() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(FitbitUtils.getAuthUrl()).openConnection();
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        Uri redirect = Uri.parse(connection.getHeaderField("Location"));
        assertTrue(redirect.toString().startsWith(FitbitUtils.REDIRECT_URI));
        return redirect.getQueryParameter("code");
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static class Listener implements FitbitListener {
        FitbitToken token;
        Boolean revoked;
        boolean expired;

        @Override
        public void onGetToken(FitbitToken fitbitToken) {
            token = fitbitToken;
        }

        @Override
        public void onRevokeToken(boolean isRevoke) {
            revoked = isRevoke;
        }

        @Override
        public void onTokenExpired() {
            expired = true;
        }
    }
}

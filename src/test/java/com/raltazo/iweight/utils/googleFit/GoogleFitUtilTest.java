package com.raltazo.iweight.utils.googleFit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.fitness.HistoryClient;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GoogleFitUtilTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private String connected;
    private boolean failed;

    private final GoogleFitUtil.OnFitConnectListener listener = new GoogleFitUtil.OnFitConnectListener() {
        @Override
        public void onFitConnect(String name) {
            connected = name;
        }

        @Override
        public void onFitConnectErr() {
            failed = true;
        }
    };

    // J35 after the Google sign-in, a weighing of the bound user is written to Google Fit
    @Test
    public void signInThenWeighingIsWritten() {
        System.setProperty("gms.account.name", "tom@gmail.com");
        GoogleFitUtil util = GoogleFitUtil.getInstance("Tom", listener);
        util.disconnect();
        util.buildConfigClient(activity);
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GoogleFitUtil.GOOGLE_SIGN_IN, signIn.requestCode);

        util.resultforSingin(new Intent());
        assertEquals("Tom", connected);
        assertTrue(util.isConnected());
        util.insertData(activity, "Tom", 62.5f);
        Map.Entry<String, DataSet> inserted = HistoryClient.INSERTED.get(HistoryClient.INSERTED.size() - 1);
        assertEquals("tom@gmail.com", inserted.getKey());
        assertEquals(DataType.TYPE_WEIGHT, inserted.getValue().getDataSource().getDataType());
        assertEquals(62.5f, inserted.getValue().getDataPoints().get(0).getValue(Field.FIELD_WEIGHT).asFloat(), 0.001f);
    }

    // J35 a cancelled sign-in reports the failure and leaves Google Fit unconnected
    @Test
    public void cancelledSignInFails() {
        GoogleFitUtil util = GoogleFitUtil.getInstance("Tom", listener);
        util.disconnect();
        util.resultforSingin(null);
        assertTrue(failed);
        assertFalse(util.isConnected());
    }
}

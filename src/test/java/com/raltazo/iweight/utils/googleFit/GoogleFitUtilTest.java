/*
 * Checks that a sign-in result of null, taken as a cancelled sign-in, calls the listener's error
 * callback and leaves Google Fit unconnected.
 */
package com.raltazo.iweight.utils.googleFit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleFitUtilTest {
    /**
     * Set only by `onFitConnectErr`.
     */
    private boolean failed;

    // J35 a cancelled sign-in reports the failure and leaves Google Fit unconnected
    @Test
    public void cancelledSignInFails() {
        GoogleFitUtil util = GoogleFitUtil.getInstance("Tom", new GoogleFitUtil.OnFitConnectListener() {
            @Override
            public void onFitConnect(String name) {
            }

            @Override
            public void onFitConnectErr() {
                failed = true;
            }
        });
        // Disconnecting first means `isConnected` reflects only this test's steps.
        util.disconnect();
        util.resultforSingin(null);
        assertTrue(failed);
        assertFalse(util.isConnected());
    }
}

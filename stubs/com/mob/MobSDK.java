// Stand-in for MobSDK's init and privacy consent: there is no Mob server to fetch the policy from or to tell the user's grant.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context appContext) {
        // Nothing to set up without Mob's server.
    }

    public static void getPrivacyPolicy(int type) {
        // The policy text would come from Mob's server; the app does not read it.
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}

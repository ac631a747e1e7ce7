// Stand-in for MobSDK's init and privacy consent: keeps the context and the user's grant; there is no Mob server to fetch the policy from.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static volatile Boolean policyGrantResult;
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    /** The context given to init, or null before it. */
    public static Context getContext() {
        return context;
    }

    public static void getPrivacyPolicy(int type) {
        // The policy text would come from Mob's server; the app does not read it.
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGrantResult = granted;
        if (callback != null) {
            callback.onComplete(null);
        }
    }

    /** The last grant submitted, or null before any. */
    public static Boolean getPolicyGrantResult() {
        return policyGrantResult;
    }
}

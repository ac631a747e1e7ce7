// Stand-in for MobSDK's privacy consent: keeps the user's grant; there is no Mob server to fetch the policy from.
package com.mob;

public class MobSDK {
    private static volatile Boolean policyGrantResult;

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

// Stand-in for Google Play services' GoogleSignIn: no Google account UI here. The sign-in screen is an
// activity started for result; its answer succeeds with the account -Dgms.account.name (no data: cancelled).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static GoogleSignInAccount signedIn;

    /** The signed-in account, or one without any grant. */
    public static GoogleSignInAccount getAccountForExtension(Context context, FitnessOptions options) {
        return signedIn != null ? signedIn : new GoogleSignInAccount(null);
    }

    public static boolean hasPermissions(GoogleSignInAccount account, FitnessOptions options) {
        return account != null && account == signedIn;
    }

    public static void requestPermissions(Activity activity, int requestCode, GoogleSignInAccount account, FitnessOptions options) {
        activity.startActivityForResult(new Intent(ACTION_SIGN_IN), requestCode);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Task.forException(new Exception("sign-in cancelled"));
        }
        signedIn = new GoogleSignInAccount(System.getProperty("gms.account.name", "fit.user@gmail.com"));
        return Task.forResult(signedIn);
    }
}

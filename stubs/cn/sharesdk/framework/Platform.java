// Stand-in for ShareSDK's Platform: signs in the account named by system property sharesdk.user and records shares.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Locale;

/**
 * System properties: sharesdk.user (default "user"; empty means the user cancels), sharesdk.error (when set,
 * every request fails with that message), sharesdk.client.NAME=false (that platform's app is not installed).
 */
public abstract class Platform {
    private static final int ACTION_USER_INFO = 1;
    private static final int ACTION_SHARE = 2;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public void SSOSetting(boolean disabled) {
        // Through the platform's app or its web page, the sign-in here ends the same way.
    }

    public boolean isClientValid() {
        return !"false".equals(System.getProperty("sharesdk.client." + getName()));
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Only the signed-in user's own profile (account null) is served here. */
    public void showUser(String account) {
        request(ACTION_USER_INFO, null);
    }

    public void share(ShareParams params) {
        request(ACTION_SHARE, params);
    }

    // The outcome reaches the listener on the main thread, whatever thread asked.
    private void request(final int action, final ShareParams params) {
        final String user = System.getProperty("sharesdk.user", "user");
        final String error = System.getProperty("sharesdk.error");
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean done = error == null && !user.isEmpty();
            if (done) {
                db.userId = getName() + "_" + user;
                db.userName = user;
                db.userIcon = getName().toLowerCase(Locale.ROOT) + "://avatar/" + user;
                if (params != null) {
                    ShareSDK.SHARED.add(new AbstractMap.SimpleEntry<>(getName(), params));
                }
            }
            if (listener == null) {
                return;
            }
            if (error != null) {
                listener.onError(this, action, new Throwable(error));
            } else if (!done) {
                listener.onCancel(this, action);
            } else {
                listener.onComplete(this, action, new HashMap<String, Object>());
            }
        });
    }

    public static class ShareParams {
        private String imagePath;

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getImagePath() {
            return imagePath;
        }
    }
}

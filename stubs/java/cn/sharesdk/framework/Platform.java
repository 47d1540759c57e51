// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (not served by Maven Central). The
// sign-in services behind the platforms can't be had here: no platform client is installed, and
// asking for the user's profile reports an error to the listener.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
        this.ssoDisabled = disable;
    }

    /** The platform's own app is never installed here. */
    public boolean isClientValid() {
        return false;
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    /** Authorizes and fetches the profile: with no sign-in service, the listener gets an error. */
    public void showUser(String account) {
        if (listener != null) {
            listener.onError(this, ACTION_USER_INFOR,
                    new IllegalStateException(name + " sign-in is not available"));
        }
    }

    /** Profile data a platform stored after a sign-in. */
    public static class PlatformDb {
        /**
         * Nothing here ever fills this map, so the getters give null and exportData an empty
         * object, unlike ShareSDK's store, which holds what a sign-in saved.
         */
        private final HashMap<String, String> data = new HashMap<>();

        public String getUserId() {
            return data.get("userID");
        }

        public String getUserName() {
            return data.get("nickname");
        }

        public String getUserIcon() {
            return data.get("icon");
        }

        public String exportData() {
            return new org.json.JSONObject(data).toString();
        }

        void clear() {
            data.clear();
        }
    }
}

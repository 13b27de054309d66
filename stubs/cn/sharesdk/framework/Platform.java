// Stand-in for ShareSDK's Platform: showUser signs in locally, making the user from the device id
// and the platform name.
package cn.sharesdk.framework;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private boolean authValid;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isAuthValid() {
        return authValid;
    }

    public void removeAccount(boolean removeCookie) {
        authValid = false;
    }

    public void SSOSetting(boolean disable) {
        // No client apps are involved here, so there is nothing to switch.
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the signed-in user to the listener on the calling thread. The account argument is
     * ignored; the user is always this device's user for this platform.
     */
    public void showUser(String account) {
        String id = ShareSDK.getDuid() + ":" + name;
        HashMap<String, Object> user = new HashMap<>();
        user.put("userID", UUID.nameUUIDFromBytes(id.getBytes(StandardCharsets.UTF_8)).toString());
        user.put("nickname", name + "用户");
        authValid = true;
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFOR, user);
        }
    }
}

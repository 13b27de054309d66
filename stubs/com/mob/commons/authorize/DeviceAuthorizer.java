// Stand-in for MobCommons' DeviceAuthorizer: makes a stable device id locally, with no server
// call.
package com.mob.commons.authorize;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.mob.commons.MobProduct;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceAuthorizer {

    /**
     * Returns a name-based UUID of the device's ANDROID_ID (or the build fingerprint when that is
     * empty) and the product tag, so the same device and product always get the same id.
     */
    public static String authorize(Context context, MobProduct product) {
        String deviceId = null;
        if (context != null) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Build.FINGERPRINT;
        }
        String name = deviceId + ":" + product.getProductTag();
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString();
    }
}

/*
 * Supplies a fixed product tag and version number, plus a statically held app key, to the device
 * authorizer; setAppKey must run before getDuid, or getProductAppkey returns null.
 */
package com.mob.commons;

import android.content.Context;

import com.mob.commons.authorize.DeviceAuthorizer;

public class SHARESDK implements MobProduct {
    private static String appKey;

    public static void setAppKey(String appKey) {
        SHARESDK.appKey = appKey;
    }

    @Override
    public String getProductTag() {
        return "SHARESDK";
    }

    @Override
    public String getProductAppkey() {
        return appKey;
    }

    @Override
    public int getSdkver() {
        return 60072;
    }

    public String getDuid(Context context) {
        return DeviceAuthorizer.authorize(context, this);
    }
}

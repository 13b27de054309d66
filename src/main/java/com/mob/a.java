package com.mob;

import android.content.Context;

import com.mob.commons.logcollector.LogsCollector;
import com.mob.tools.log.NLog;

public class a extends NLog {

    private a(Context context, String sdkTag, String appkey) {
        // The collector reports fixed tag and version values, whatever tag was passed to the
        // constructor, and the given app key.
        this.setCollector("MOBSDK", new LogsCollector(context) {
            @Override
            protected int getSDKVersion() {
                return 1;
            }

            @Override
            protected String getSDKTag() {
                return "MOBSDK";
            }

            @Override
            protected String getAppkey() {
                return appkey;
            }
        });
    }

    @Override
    protected String getSDKTag() {
        return "MOBSDK";
    }

    /**
     * The constructor is private, so instances are made only through this factory.
     */
    public static NLog a(Context context, String sdkTag, String appkey) {
        return new a(context, sdkTag, appkey);
    }
}

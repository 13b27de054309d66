// Stand-in for MobCommons' LogsCollector: writes log lines to android.util.Log, prefixed with the
// SDK tag, version and app key. Nothing is uploaded.
package com.mob.commons.logcollector;

import android.content.Context;
import android.util.Log;

public abstract class LogsCollector {

    public LogsCollector(Context context) {
        // The context is not needed, since lines only go to the local log.
    }

    protected abstract int getSDKVersion();

    protected abstract String getSDKTag();

    protected abstract String getAppkey();

    public void log(String msg) {
        Log.i(getSDKTag(), "[" + getSDKTag() + " " + getSDKVersion() + " " + getAppkey() + "] " + msg);
    }
}

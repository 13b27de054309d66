// Stand-in for MobTools' NLog: a logger that hands each line to its LogsCollector.
package com.mob.tools.log;

import android.util.Log;

import com.mob.commons.logcollector.LogsCollector;

public abstract class NLog {

    private LogsCollector collector;

    /**
     * Sets where log lines go. Only one collector is kept; the tag is not used.
     */
    public void setCollector(String sdkTag, LogsCollector collector) {
        this.collector = collector;
    }

    protected abstract String getSDKTag();

    public void i(String msg) {
        if (collector != null) {
            collector.log(msg);
        } else {
            Log.i(getSDKTag(), msg);
        }
    }
}

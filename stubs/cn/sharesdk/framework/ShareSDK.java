// Stand-in for ShareSDK's ShareSDK: sign-in runs locally, with no third-party service. It keeps
// the device id and one Platform per supported name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.commons.SHARESDK;
import com.mob.tools.log.NLog;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    // Set by initSDK; null means the SDK was never initialised.
    private static String duid;
    private static final Map<String, Platform> platforms = new HashMap<>();

    public static synchronized void initSDK(Context context) {
        SHARESDK product = new SHARESDK();
        duid = product.getDuid(context);
        NLog log = com.mob.a.a(context, product.getProductTag(), product.getProductAppkey());
        log.i("initSDK duid=" + duid);
    }

    /**
     * Returns the platform for QQ, Wechat or SinaWeibo, the same instance each time, or null for
     * any other name or before initSDK.
     */
    public static synchronized Platform getPlatform(String name) {
        if (duid == null) {
            return null;
        }
        if (!QQ.NAME.equals(name) && !Wechat.NAME.equals(name) && !SinaWeibo.NAME.equals(name)) {
            return null;
        }
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }

    static synchronized String getDuid() {
        return duid;
    }
}

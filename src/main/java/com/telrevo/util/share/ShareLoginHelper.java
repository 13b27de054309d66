/*
 * Authorizes with a ShareSDK platform by requesting its user info, then reports cancel, error or
 * success to a ShareCallback. The platform listener packs each result into a Message and posts it
 * to a Handler on the main looper, so handleMessage unpacks it and calls back on the main thread.
 * The callback should be set before authorize, since results arriving with no callback are
 * dropped.
 */
package com.telrevo.util.share;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.telrevo.KxyxSDK;

import java.util.HashMap;

public class ShareLoginHelper implements Handler.Callback {

    private Context context;

    private String platformName;
    private ShareCallback callback;
    private Handler handler;

    /**
     * The handler is bound to the main looper with this object as its Callback, so its messages
     * reach handleMessage here.
     */
    public ShareLoginHelper(String platformName) {
        this.platformName = platformName;
        handler = new Handler(Looper.getMainLooper(), this);
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    /**
     * The context is taken from the SDK singleton on each call. A null platform name stops before
     * ShareSDK is initialised.
     */
    public void authorize() {
        context = KxyxSDK.getInstance().getContext();

        if (platformName == null) {
            return;
        }

        ShareSDK.initSDK(context);

        Platform plat = ShareSDK.getPlatform(platformName);
        if (plat == null) {
            if (callback != null) {
                callback.onError("授权失败");
            }
            return;
        }

        // 是否已经授权过
        if (plat.isAuthValid()) {
            // 删除授权, then authorize again
            plat.removeAccount(true);
            // After the stored account is removed, the method runs again, and it goes on to a new
            // user-info request once isAuthValid is false.
            authorize();
        } else {

            plat.SSOSetting(false);

            plat.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onError(Platform platform, int action, Throwable t) {
                    // Only ACTION_USER_INFOR outcomes are forwarded; the message codes are 1
                    // cancel, 2 error and 3 success. arg2 carries the action, but handleMessage
                    // does not read it.
                    if (action == Platform.ACTION_USER_INFOR) {
                        Message msg = new Message();
                        msg.what = 2;
                        msg.arg2 = action;
                        msg.obj = t;
                        handler.sendMessage(msg);
                    }
                    t.printStackTrace();
                }

                @Override
                public void onComplete(Platform platform,
                        int action, HashMap<String, Object> data) {
                    if (action == Platform.ACTION_USER_INFOR) {
                        Message msg = new Message();
                        msg.what = 3;
                        msg.arg2 = action;
                        // The name and the data travel together in an Object[] so handleMessage
                        // can unpack both from the single obj field.
                        msg.obj = new Object[]{platform.getName(), data};
                        handler.sendMessage(msg);
                    }
                }

                @Override
                //取消输入密码、点击返回退出
                public void onCancel(Platform platform, int action) {
                    if (action == Platform.ACTION_USER_INFOR) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.arg2 = action;
                        msg.obj = platform;
                        handler.sendMessage(msg);
                    }
                }
            });

            // 获取用户资料
            plat.showUser(null);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            //取消授权
            case 1: {
                if (callback != null) {
                    callback.onCancel("取消授权");
                }
            }
            break;
            //授权错误
            case 2: {
                Throwable t = (Throwable) msg.obj;
                String text;
                // A missing message, or one that reads "null", gets the plain failure text.
                // Otherwise the message is appended after a colon.
                if (t == null || t.getMessage() == null || "null".equals(t.getMessage())) {
                    text = "授权失败";
                } else {
                    text = "授权失败: " + t.getMessage();
                }

                if (callback != null) {
                    callback.onError(text);
                }
            }
            break;
            case 3: {
                Object[] objs = (Object[]) msg.obj;
                String platformName = (String) objs[0];
                // Unchecked cast; objs[1] holds the data map that onComplete sent.
                HashMap<String, Object> data = (HashMap<String, Object>) objs[1];
                if (callback != null) {
                    callback.onSuccess(platformName, data);
                }
            }
            break;
        }

        // Returning false passes the message on to the Handler's own handleMessage, which does
        // nothing here because the Handler is not subclassed.
        return false;
    }

    /**
     * Receives the outcome on the main thread: onSuccess gets the platform name and user data,
     * while onError and onCancel get a display message.
     */
    public static interface ShareCallback {
        public void onSuccess(String platformName, HashMap<String, Object> data);

        public void onError(String msg);

        public void onCancel(String msg);
    }

}

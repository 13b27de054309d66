package com.telrevo.api;

import android.content.Context;
import android.text.TextUtils;

import com.telrevo.bean.LoginResultBean;
import com.telrevo.constant.AlignConstants;
import com.telrevo.http.ValueCallBack;
import com.telrevo.service.SDKService;
import com.telrevo.util.SpUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 服务启动后每5分钟调用一次未读消息接口，更新浮标图标
 */
public class FloatIconUpdater {

    LoginApi unreadApi = new LoginApi();

    //定时器 实现轮训接口请求
    Timer pollTimer = new Timer();

    /**
     * 设置浮标图标状态，有无未读消息
     */
    ValueCallBack<LoginResultBean> unreadCallback = new ValueCallBack<LoginResultBean>() {

        @Override
        public void onSuccess(LoginResultBean response) {
            String tip = response.getIsUnread();
            SpUtil.put("IS_UNREAD", tip == null ? "0" : tip);
            if (tip == null || TextUtils.equals("0", tip)) {
                //居中
                if (SDKService.dockSide == AlignConstants.alignCenter) {
                    SDKService.logoImage.setImageDrawable(appContext.getResources().getDrawable(appContext.getResources().getIdentifier("kxyx_float_logo", "drawable", appContext.getPackageName())));
                    //浮标居左
                } else if (SDKService.dockSide == AlignConstants.alignLeft) {
                    SDKService.logoImage.setImageDrawable(appContext.getResources().getDrawable(appContext.getResources().getIdentifier("kxyx_float_logo_left", "drawable", appContext.getPackageName())));
                    //浮标居右
                } else if (SDKService.dockSide == AlignConstants.alignRight) {
                    SDKService.logoImage.setImageDrawable(appContext.getResources().getDrawable(appContext.getResources().getIdentifier("kxyx_float_logo_right", "drawable", appContext.getPackageName())));
                }

            } else {
                //居中
                if (SDKService.dockSide == AlignConstants.alignCenter) {
                    SDKService.logoImage.setImageDrawable(appContext.getResources().getDrawable(appContext.getResources().getIdentifier("kxyx_float_logo_unread", "drawable", appContext.getPackageName())));
                } else if (SDKService.dockSide == AlignConstants.alignLeft) {
                    //居左
                    SDKService.logoImage.setImageDrawable(appContext.getResources().getDrawable(appContext.getResources().getIdentifier("kxyx_float_logo_left_unread", "drawable", appContext.getPackageName())));
                } else if (SDKService.dockSide == AlignConstants.alignRight) {
                    SDKService.logoImage.setImageDrawable(appContext.getResources().getDrawable(appContext.getResources().getIdentifier("kxyx_float_logo_right_unread", "drawable", appContext.getPackageName())));
                }
            }

        }

        @Override
        public void onFail(String error) {
        }
    };

    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
    }

    //启动定时器，定时执行(5分钟)任务
    public void startPolling() {
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                //获取当前登录用户的没读信息信息
                unreadApi.fetchUnreadState(unreadCallback);
            }
        }, 0, 5 * 60000);//  0 代表多久启动定时器，之后每隔5分钟执行一次
    }
}

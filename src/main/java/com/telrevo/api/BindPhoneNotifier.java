package com.telrevo.api;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import com.telrevo.KxyxSDK;
import com.telrevo.ui.BaseActivity;
import com.telrevo.ui.account.NoticeBindPhoneActivity;
import com.telrevo.util.SpUtil;

/**
 * 后台提示用户绑定手机 验证
 */

public class BindPhoneNotifier {

    private String lastCheckDate;
    public static int lastNoticeTime = 0;

    public void checkAndNotify() {
        if (isPhoneBound()) {
            return;
        }
        Time time = new Time();
        time.setToNow();
        lastCheckDate = time.year + ":" + (time.month + 1) + ":" + time.monthDay;

        String data = (String) SpUtil.get("DATA", "");
        int noticeTime = (int) SpUtil.get("TIME", 0);
        boolean isNoticed = (boolean) SpUtil.get("IS_NOTICED", false);

        if (!TextUtils.equals(data, lastCheckDate)) {
            SpUtil.put("DATA", lastCheckDate);
            SpUtil.put("TIME", 0);
            SpUtil.put("IS_NOTICED", false);
            scheduleNotice(0);
        } else if (!isNoticed) {
            scheduleNotice(noticeTime);
        }
    }

    private void scheduleNotice(int timeElapse) {
        lastNoticeTime = (int) (System.currentTimeMillis() / 1000);

        Handler handler = new Handler();
        int delay = 1800 - timeElapse;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isPhoneBound()) {
                    return;
                }
                try {
                    if (BaseActivity.currentActivity == null) {
                        KxyxSDK.getInstance().getContext().startActivity(new Intent(KxyxSDK.getInstance().getContext(), NoticeBindPhoneActivity.class));
                    } else {
                        BaseActivity.currentActivity.startActivity(new Intent(BaseActivity.currentActivity, NoticeBindPhoneActivity.class));
                    }
                    SpUtil.put("IS_NOTICED", true);
                    SpUtil.put("TIME", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("NoticeBindPhone-error", "" + e.toString());
                }
            }
        }, delay * 1000);
    }


    private boolean isPhoneBound() {
        String mobile = (String) SpUtil.get("mobile", "");
        if (mobile.isEmpty()) {
            return false;
        }
        if (!mobile.isEmpty() && TextUtils.equals("null", mobile)) {
            return false;
        }
        return true;
    }
}

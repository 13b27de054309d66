package com.telrevo.api;

import com.telrevo.http.FormPoster;
import com.telrevo.http.ValueCallBack;
import com.telrevo.util.CryptoUtil;
import com.telrevo.util.SpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountApi {

    public String getSavedMobile() {
        return (String) SpUtil.get("mobile", "");
    }

    public void resetPassword(String password, String captcha, final ValueCallBack<String> valueCallBack) {
        Map hashMap = new HashMap();
        hashMap.put("password", CryptoUtil.encrypt(password));
        hashMap.put("mobile", getSavedMobile());
        hashMap.put("captcha", captcha);
        FormPoster.postForm("http://www.sdk.example/api.php?m=user&a=reset_password", hashMap, new ValueCallBack<JSONObject>() {
            public void handleResponse(JSONObject response) {
                valueCallBack.onSuccess(response.optString("info"));
            }

            @Override
            public void onFail(String msg) {
                valueCallBack.onFail(msg);
            }

            @Override
            public void onSuccess(JSONObject msg) {
                handleResponse(msg);
            }
        });
    }

    public void sendCodeToSavedMobile(final ValueCallBack<String> valueCallBack) {
        Map hashMap = new HashMap();
        hashMap.put("mobile", getSavedMobile());
        hashMap.put("code_type", "2");
        FormPoster.postWithAccount("http://www.sdk.example/api.php?m=user&a=send_reset_captcha", hashMap, new ValueCallBack<JSONObject>() {
            public void handleResponse(JSONObject response) {
                valueCallBack.onSuccess(response.optString("info"));
            }

            @Override
            public void onFail(String msg) {
                valueCallBack.onFail(msg);
            }

            @Override
            public void onSuccess(JSONObject msg) {
                handleResponse(msg);
            }
        });
    }
}

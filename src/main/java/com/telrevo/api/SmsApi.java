package com.telrevo.api;

import com.telrevo.http.FormPoster;
import com.telrevo.http.ValueCallBack;
import com.telrevo.util.SpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SmsApi {

    //get verifyCode
    public void sendCaptcha(String mobile, String codeType, final ValueCallBack<String> valueCallBack) {
        Map<String, String> hashMap = new HashMap();
        hashMap.put("mobile", mobile);
        hashMap.put("code_type", codeType);
        FormPoster.postWithAccount("http://www.sdk.example/api.php?m=user&a=send_captcha", hashMap, new ValueCallBack<JSONObject>() {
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

    //verify verifyCode
    public void verifyCaptcha(final String mobile, String code, final ValueCallBack<String> valueCallBack) {
        Map<String, String> hashMap = new HashMap();
        hashMap.put("mobile", mobile);
        hashMap.put("captcha", code);
        FormPoster.postWithAccount("http://www.sdk.example/api.php?m=user&a=bind_mobile", hashMap, new ValueCallBack<JSONObject>() {
            public void handleResponse(JSONObject response) {
                valueCallBack.onSuccess(response.optString("info"));
                SpUtil.put("mobile",mobile);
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

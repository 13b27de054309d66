package com.telrevo.api;

import com.telrevo.http.FormPoster;
import com.telrevo.http.ValueCallBack;
import com.telrevo.util.CryptoUtil;
import com.telrevo.util.SpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PasswordApi {

    public void changePassword(String oldPassword, String newPassword, String newPasswordRepeated, final ValueCallBack callBack) {
        Map hashMap = new HashMap();
        final String str = CryptoUtil.encrypt(oldPassword);
        final String str2 = CryptoUtil.encrypt(newPassword);
        String str3 = CryptoUtil.encrypt(newPasswordRepeated);
        hashMap.put("old_password", str);
        hashMap.put("new_password", str2);
        hashMap.put("re_password", str3);
        FormPoster.postWithAccount("http://www.sdk.example/api.php?m=user&a=change_password", hashMap, new ValueCallBack<JSONObject>() {
            public void handleResponse(JSONObject response) {
                callBack.onSuccess(response.optString("info"));
                SpUtil.put("pass", str2);
            }

            @Override
            public void onFail(String msg) {
                callBack.onFail(msg);
            }

            @Override
            public void onSuccess(JSONObject msg) {
                handleResponse(msg);
            }
        });
    }
}

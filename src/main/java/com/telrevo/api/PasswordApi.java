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
        hashMap.put("old_password", CryptoUtil.encrypt(oldPassword));
        final String newPasswordEncrypted = CryptoUtil.encrypt(newPassword);
        hashMap.put("new_password", newPasswordEncrypted);
        hashMap.put("re_password", CryptoUtil.encrypt(newPasswordRepeated));
        FormPoster.postWithAccount("http://www.sdk.example/api.php?m=user&a=change_password", hashMap, new ValueCallBack<JSONObject>() {
            public void handleResponse(JSONObject response) {
                callBack.onSuccess(response.optString("info"));
                SpUtil.put("pass", newPasswordEncrypted);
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

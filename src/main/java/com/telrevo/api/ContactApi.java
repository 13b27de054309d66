package com.telrevo.api;

import com.telrevo.bean.ContactBean;
import com.telrevo.http.FormPoster;
import com.telrevo.http.ValueCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ContactApi {

    public void getContactInfo(final ValueCallBack<ContactBean> valueCallBack) {
        Map hashMap = new HashMap<>();
        hashMap.put("contact", "");
        FormPoster.postForm("http://www.sdk.example/api.php?m=user&a=contact", hashMap, new ValueCallBack<JSONObject>() {
            public void handleResponse(JSONObject response) {
                JSONObject json = response.optJSONObject("data");
                valueCallBack.onSuccess(new ContactBean(json.optString("qq"), json.optString("phone"), json.optString("wechat")));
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

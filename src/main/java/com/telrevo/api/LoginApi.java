/*
 * Reads the logged-in player's user-centre data from the server and keeps the unread flag in
 * shared preferences. fetchUserCenter posts an empty form with FormPoster.postWithAccount and maps
 * the reply's data object into a LoginResultBean. fetchUnreadState reuses that same request.
 */
package com.telrevo.api;

import com.telrevo.bean.LoginResultBean;
import com.telrevo.http.FormPoster;
import com.telrevo.http.ValueCallBack;
import com.telrevo.util.SpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginApi {

    /**
     * The logged-in player's user-centre figures: name, coupon and platform-coin balances, bound
     * mobile ("null" when none) and the unread flag.
     */
    public void fetchUserCenter(final ValueCallBack callBack) {
        Map<String, String> hashMap = new HashMap<>();
        FormPoster.postWithAccount("http://www.sdk.example/api.php?m=user&a=user_center", hashMap, new ValueCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // optString turns any missing field into an empty string.
                JSONObject json = response.optJSONObject("data");
                callBack.onSuccess(new LoginResultBean(json.optString("username"), json.optString("coupon"),
                        json.optString("platform_coin"), json.optString("mobile"), json.optString("is_unread")));
            }

            @Override
            public void onFail(String msg) {
                callBack.onFail(msg);
            }
        });
    }

    public void fetchUnreadState(ValueCallBack<LoginResultBean> callBack) {
        // Sends the same request as fetchUserCenter; the caller reads getIsUnread from the
        // resulting bean.
        fetchUserCenter(callBack);
    }

    public void saveUnreadState(String isUnread) {
        // Stored under the "IS_UNREAD" preferences key.
        SpUtil.put("IS_UNREAD", isUnread);
    }
}

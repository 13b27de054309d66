package com.telrevo.api;

import android.text.TextUtils;

import com.telrevo.KxyxSDK;
import com.telrevo.bean.UserInfoBean;
import com.telrevo.http.FormPoster;
import com.telrevo.http.ValueCallBack;
import com.telrevo.util.CryptoUtil;
import com.telrevo.util.DeviceIdUtil;
import com.telrevo.util.SpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserApi {
    public boolean isPhoneBound() {
        String mobile = (String) SpUtil.get("mobile", "");
        if (mobile.isEmpty()) {
            return false;
        }
        if (!mobile.isEmpty() && TextUtils.equals("null", mobile)) {
            return false;
        }
        return true;
    }

    public void loginWithDevice(final ValueCallBack<UserInfoBean> valueCallBack) {
        Map hashMap = new HashMap();
        hashMap.put("game_type", "1");
        hashMap.put("unique_flag", DeviceIdUtil.getDeviceId());
        loginWithIssuedAccount("http://www.sdk.example/api.php?m=user&a=device_login", hashMap, valueCallBack);
    }

    /**
     * Third-party login: the server keeps one account for each platform user.
     */
    public void loginWithPlatform(String platformName, HashMap<String, Object> data, final ValueCallBack<UserInfoBean> valueCallBack) {
        Map hashMap = new HashMap();
        hashMap.put("platform", platformName);
        hashMap.put("open_id", String.valueOf(data.get("userID")));
        hashMap.put("nickname", String.valueOf(data.get("nickname")));
        loginWithIssuedAccount("http://www.sdk.example/api.php?m=user&a=platform_login", hashMap, valueCallBack);
    }

    /**
     * Logs in an account the server issues (guest or third-party) and stores its password.
     */
    private void loginWithIssuedAccount(String url, Map hashMap, final ValueCallBack<UserInfoBean> valueCallBack) {
        final KxyxSDK instance = KxyxSDK.getInstance();
        hashMap.put("game_id", instance.getGameId());
        hashMap.put("channel_id", instance.getChannelId());
        FormPoster.postForm(url, hashMap, new ValueCallBack<JSONObject>() {

            public void handleResponse(JSONObject response) {
                JSONObject json = response.optJSONObject("data");
                String username = json.optString("username");
                String nickname = json.optString("nickname");
                String headImg = json.optString("head_img");
                String pass = json.optString("password");
                String mobile = json.optString("mobile");
                UserInfoBean userInfoBean = new UserInfoBean(username, nickname, headImg);
                SpUtil.put("isAuto", true);
                SpUtil.put("account", username);
                SpUtil.put("pass", pass);
                SpUtil.put("isLogin", true);
                SpUtil.put("nickname", nickname);
                SpUtil.put("head_img", headImg);
                SpUtil.put("mobile", mobile);
                valueCallBack.onSuccess(userInfoBean);
                if (instance.mOnLoginListener != null) {
                    instance.mOnLoginListener.onSuccess(userInfoBean);
                }
            }

            @Override
            public void onFail(String msg) {
                SpUtil.put("isLogin", false);
                valueCallBack.onFail(msg);
                if (instance.mOnLoginListener != null) {
                    instance.mOnLoginListener.onFail(msg);
                }
            }

            @Override
            public void onSuccess(JSONObject msg) {
                handleResponse(msg);
            }
        });
    }


    /**
     * login with username and password
     */
    public void loginWithPassword(final boolean isChecked, String username, String password, final ValueCallBack<UserInfoBean> valueCallBack) {
        String encryptedPassword;
        if (password.length() < 20) {
            encryptedPassword = CryptoUtil.encrypt(password);
        } else {
            String savedPassword = (String) SpUtil.get("pass", "");
            if (savedPassword.contains(password)) {
                encryptedPassword = savedPassword;
            } else {
                encryptedPassword = CryptoUtil.encrypt(password);
            }
        }
        Map hashMap = new HashMap();
        hashMap.put("username", username);
        hashMap.put("password", encryptedPassword);
        hashMap.put("game_id", KxyxSDK.getInstance().getGameId());
        hashMap.put("unique_flag", DeviceIdUtil.getDeviceId());
        final KxyxSDK instance = KxyxSDK.getInstance();
        FormPoster.postForm("http://www.sdk.example/api.php?m=user&a=login", hashMap, new ValueCallBack<JSONObject>() {

            public void handleResponse(JSONObject response) {
                JSONObject json = response.optJSONObject("data");
                String username = json.optString("username");
                String nickname = json.optString("nickname");
                String headImg = json.optString("head_img");
                String mobile = json.optString("mobile");

                UserInfoBean userInfoBean = new UserInfoBean(username, nickname, headImg);
                SpUtil.put("isAuto", isChecked);
                SpUtil.put("account", username);
                SpUtil.put("pass", encryptedPassword);
                SpUtil.put("isLogin", true);
                SpUtil.put("nickname", nickname);
                SpUtil.put("head_img", headImg);
                SpUtil.put("mobile", mobile);
                valueCallBack.onSuccess(userInfoBean);
                if (instance.mOnLoginListener != null) {
                    instance.mOnLoginListener.onSuccess(userInfoBean);
                }
            }

            @Override
            public void onFail(String msg) {
                SpUtil.put("isLogin", false);
                valueCallBack.onFail(msg);
                if (instance.mOnLoginListener != null) {
                    instance.mOnLoginListener.onFail(msg);
                }
            }

            @Override
            public void onSuccess(JSONObject msg) {
                handleResponse(msg);
            }
        });
    }

    /**
     * Registers the account, then logs it in, which stores the session.
     */
    public void register(final String username, final String password, final ValueCallBack<UserInfoBean> valueCallBack) {
        Map hashMap = new HashMap();
        hashMap.put("username", username);
        hashMap.put("password", CryptoUtil.encrypt(password));
        hashMap.put("game_id", KxyxSDK.getInstance().getGameId());
        hashMap.put("channel_id", KxyxSDK.getInstance().getChannelId());
        hashMap.put("unique_flag", DeviceIdUtil.getDeviceId());
        FormPoster.postForm("http://www.sdk.example/api.php?m=user&a=register", hashMap, new ValueCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                loginWithPassword(true, username, password, valueCallBack);
            }

            @Override
            public void onFail(String msg) {
                valueCallBack.onFail(msg);
            }
        });
    }

    public void getAgreement(final ValueCallBack<String> valueCallBack) {
        FormPoster.postForm("http://www.sdk.example/api.php?m=user&a=agreement", new HashMap<String, String>(), new ValueCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                valueCallBack.onSuccess(response.optString("info"));
            }

            @Override
            public void onFail(String msg) {
                valueCallBack.onFail(msg);
            }
        });
    }
}

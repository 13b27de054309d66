/*
 * Runs the login screen's three routes: username and password, this device's guest account and a
 * third-party platform authorisation. All three end in the shared loginCallBack. On success it
 * closes the screen, starts the floating service, checks for a phone-binding prompt and starts
 * unread polling, in that order. forgetPassword chooses the reset route by whether a mobile is
 * bound.
 */
package com.telrevo.user;

import com.telrevo.api.UserApi;
import com.telrevo.bean.UserInfoBean;
import com.telrevo.http.ValueCallBack;
import com.telrevo.util.share.ShareLoginHelper;
import com.telrevo.view.MainView;

import java.util.HashMap;

/**
 * 登录 presenter: password, guest and third-party login.
 */
public class LoginPresenter extends BasePresenter {

    private MainView view;
    private final UserApi userApi;

    public LoginPresenter(MainView view) {
        this.view = view;
        this.userApi = new UserApi();
    }

    /**
     * msgs[0] is the username and msgs[1] the password; auto login stays off.
     */
    @Override
    public void execute(String... msgs) {
        login(false, msgs);
    }

    /**
     * Public so a caller can pass autoLogin true, while execute always passes false. The username
     * is checked before the password, and only one toast is shown.
     */
    public void login(boolean autoLogin, String[] msgs) {
        if (msgs[0].isEmpty()) {
            view.showToast("请输入用户名");
            return;
        }
        if (msgs[1].isEmpty()) {
            view.showToast("请输入密码");
            return;
        }
        view.showLoading();
        userApi.loginWithPassword(autoLogin, msgs[0], msgs[1], loginCallBack);
    }

    /**
     * 游客试玩: logs in this device's guest account.
     */
    public void guestLogin() {
        view.showLoading();
        userApi.loginWithDevice(loginCallBack);
    }

    public void forgetPassword() {
        // A bound phone allows the SMS reset; otherwise the user is sent to customer service.
        if (userApi.isPhoneBound()) {
            view.showResetPasswordByPhone();
        } else {
            view.showCustomerServiceForPassword();
        }
    }

    public void authorize(String platformName) {
        // A new helper is built for each call, and its callback reports into this presenter's
        // view.
        ShareLoginHelper helper = new ShareLoginHelper(platformName);
        helper.setCallback(new ShareLoginHelper.ShareCallback() {
            @Override
            public void onSuccess(String platformName, HashMap<String, Object> data) {
                // Loading starts only after the platform returns its data, not when authorisation
                // begins.
                view.showLoading();
                userApi.loginWithPlatform(platformName, data, loginCallBack);
            }

            @Override
            public void onError(String msg) {
                view.showToast(msg);
            }

            @Override
            public void onCancel(String msg) {
                view.showToast(msg);
            }
        });
        helper.authorize();
    }

    /**
     * Shared by every login route, so any change to these steps affects all of them. It is
     * initialised when the presenter is built, so it is ready before any login call.
     */
    private final ValueCallBack<UserInfoBean> loginCallBack = new ValueCallBack<UserInfoBean>() {
        @Override
        public void onSuccess(UserInfoBean result) {
            view.hideLoading();
            view.showToast("登录成功");
            view.closeLogin();
            view.startFloatService();
            view.checkBindPhoneNotice();
            view.startUnreadPolling();
        }

        @Override
        public void onFail(String reason) {
            view.hideLoading();
            view.showToast(reason);
        }
    };
}

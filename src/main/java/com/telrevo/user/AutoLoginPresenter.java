/*
 * Logs in again with the account and password saved in preferences and tells its DataView whether
 * that worked.
 */
package com.telrevo.user;

import com.telrevo.api.UserApi;
import com.telrevo.bean.UserInfoBean;
import com.telrevo.http.ValueCallBack;
import com.telrevo.util.SpUtil;
import com.telrevo.view.DataView;

/**
 * 自动登录 presenter: logs in the stored account with its stored password.
 */
public class AutoLoginPresenter extends BasePresenter {

    private DataView view;
    private final UserApi userApi;

    public AutoLoginPresenter(DataView view) {
        this.view = view;
        this.userApi = new UserApi();
    }

    @Override
    public void execute(String... msgs) {
        // Both values default to "" when nothing is saved, and the request is still sent with
        // them.
        String user = (String) SpUtil.get("account", "");
        String pass = (String) SpUtil.get("pass", "");
        // true marks this login as automatic for UserApi.
        userApi.loginWithPassword(true, user, pass, new ValueCallBack<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean result) {
                view.showLoginSuccess();
            }

            @Override
            public void onFail(String reason) {
                // The server's reason is toasted before the failure state is shown.
                view.showToast(reason);
                view.showLoginFailure();
            }
        });
    }

    /**
     * The arguments are passed along, but execute never reads them.
     */
    public void autoLogin(String... msgs) {
        execute(msgs);
    }
}

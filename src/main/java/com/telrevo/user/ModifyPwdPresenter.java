/*
 * Checks a password-change form on the client, then sends it to the server and reports each
 * outcome through the view. execute first requires all three fields to be non-empty, then requires
 * the new password to match its check. Either failure shows a toast and returns before any
 * request. Only after both checks does it show loading and call changePassword. On success it
 * shows the server's message and goes back to the user centre; on failure it shows the reason and
 * stays on the page.
 */
package com.telrevo.user;

import com.telrevo.api.PasswordApi;
import com.telrevo.http.ValueCallBack;
import com.telrevo.view.RefreshView;

/**
 * 修改密码 presenter: msgs[0] is the old password, msgs[1] the new one and msgs[2] its check.
 */
public class ModifyPwdPresenter extends BasePresenter {

    private RefreshView view;
    private final PasswordApi passwordApi;

    public ModifyPwdPresenter(RefreshView view) {
        this.view = view;
        this.passwordApi = new PasswordApi();
    }

    @Override
    public void execute(String... msgs) {
        // msgs must hold at least three entries; fewer throw ArrayIndexOutOfBoundsException and a
        // null entry throws NullPointerException.
        if (msgs[0].isEmpty() || msgs[1].isEmpty() || msgs[2].isEmpty()) {
            view.showToast("请输入密码");
            return;
        }
        if (!msgs[1].equals(msgs[2])) {
            view.showToast("两次输入的密码不一致");
            return;
        }
        view.showLoading();
        passwordApi.changePassword(msgs[0], msgs[1], msgs[2], new ValueCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                view.hideLoading();
                view.showToast(result);
                view.backToUserCenter();
            }

            @Override
            public void onFail(String reason) {
                view.hideLoading();
                view.showToast(reason);
            }
        });
    }
}

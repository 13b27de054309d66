/*
 * Resets the password with an SMS code sent to the mobile already saved for the account.
 * loadBoundPhone shows that saved number, and sendVerificationCode requests a code and starts the
 * countdown. resetPassword validates its three inputs before calling AccountApi, so the user never
 * types a number here.
 */
package com.telrevo.user;

import com.telrevo.api.AccountApi;
import com.telrevo.http.ValueCallBack;
import com.telrevo.view.MessageView;

/**
 * 忘记密码 presenter: a code to the bound mobile resets the password.
 */
public class ForgetPasswordPresenter extends BasePresenter {

    private MessageView view;
    private final AccountApi accountApi;

    public ForgetPasswordPresenter(MessageView view) {
        this.view = view;
        this.accountApi = new AccountApi();
    }

    /**
     * msgs[0] is the code, msgs[1] the new password and msgs[2] its confirmation.
     */
    @Override
    public void execute(String... msgs) {
        // Checks run in order: the code, then both password fields, then whether they match. The
        // first failure toasts once and returns; for example, "1234", "abc", "abd" stops at the
        // match check.
        if (msgs[0].isEmpty()) {
            view.showToast("请输入验证码");
            return;
        }
        if (msgs[1].isEmpty() || msgs[2].isEmpty()) {
            view.showToast("请输入新密码");
            return;
        }
        if (!msgs[1].equals(msgs[2])) {
            view.showToast("两次输入的密码不一致");
            return;
        }
        view.showLoading();
        // The argument order flips here: the new password goes first and the code second.
        accountApi.resetPassword(msgs[1], msgs[0], new ValueCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                view.hideLoading();
                view.showToast(result);
                view.showSuccess();
            }

            @Override
            public void onFail(String reason) {
                view.hideLoading();
                view.showToast(reason);
            }
        });
    }

    public void resetPassword(String code, String newPassword, String confirmPassword) {
        execute(code, newPassword, confirmPassword);
    }

    public void loadBoundPhone() {
        // Read locally from AccountApi, with no request and no loading state.
        view.showBoundPhone(accountApi.getSavedMobile());
    }

    /**
     * On success the countdown starts.
     */
    public void sendVerificationCode() {
        // This starts the countdown that the view runs before another code can be requested.
        view.showLoading();
        accountApi.sendCodeToSavedMobile(new ValueCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                view.hideLoading();
                view.showToast(result);
                view.startCountdown();
            }

            @Override
            public void onFail(String reason) {
                view.hideLoading();
                view.showToast(reason);
            }
        });
    }
}

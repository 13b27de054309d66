/*
 * Fetches the registration agreement text and shows it in the view, with loading shown around the
 * request and a toast on failure. loadAgreement only forwards to execute, which ignores its
 * arguments.
 */
package com.telrevo.user;

import com.telrevo.api.UserApi;
import com.telrevo.http.ValueCallBack;
import com.telrevo.view.TipView;

/**
 * 注册协议 presenter: loads the agreement text.
 */
public class RegisterAgreementPresenter extends BasePresenter {

    private TipView view;
    private final UserApi userApi;

    public RegisterAgreementPresenter(TipView view) {
        this.view = view;
        this.userApi = new UserApi();
    }

    @Override
    public void execute(String... msgs) {
        view.showLoading();
        userApi.getAgreement(new ValueCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                view.hideLoading();
                view.showTip(result);
            }

            @Override
            public void onFail(String reason) {
                view.hideLoading();
                view.showToast(reason);
            }
        });
    }

    public void loadAgreement(String... msgs) {
        execute(msgs);
    }
}

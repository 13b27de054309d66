/*
 * Binds a mobile number in two steps. sendCheckCode asks for an SMS code and starts the view's
 * countdown on success, and bindPhone, through execute, verifies that code. Both check for empty
 * input before any request, wrap the request in showLoading and hideLoading, and toast every
 * server message.
 */
package com.telrevo.user;

import com.telrevo.api.SmsApi;
import com.telrevo.http.ValueCallBack;
import com.telrevo.view.BindPhoneView;

/**
 * 绑定手机 presenter: startCountdown after a code is sent, showBindSuccess once the mobile is bound.
 */
public class BindPhonePresenter extends BasePresenter {

    private BindPhoneView view;
    private final SmsApi smsApi;

    public BindPhonePresenter(BindPhoneView view) {
        this.view = view;
        this.smsApi = new SmsApi();
    }

    /**
     * msgs[0] is the mobile and msgs[1] the code.
     */
    @Override
    public void execute(String... msgs) {
        // msgs needs at least two entries. The checks run in order and stop at the first empty
        // field, so only one toast appears.
        if (msgs[0].isEmpty()) {
            view.showToast("请输入手机号");
            return;
        }
        if (msgs[1].isEmpty()) {
            view.showToast("请输入验证码");
            return;
        }
        view.showLoading();
        smsApi.verifyCaptcha(msgs[0], msgs[1], new ValueCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // hideLoading comes first on both branches, so the loading state ends whatever the
                // result.
                view.hideLoading();
                view.showToast(result);
                view.showBindSuccess();
            }

            @Override
            public void onFail(String reason) {
                view.hideLoading();
                view.showToast(reason);
            }
        });
    }

    public void bindPhone(String phone, String checkCode) {
        execute(phone, checkCode);
    }

    /**
     * Only the phone is checked here; codeType is passed to SmsApi as given.
     */
    public void sendCheckCode(String phone, String codeType) {
        if (phone.isEmpty()) {
            view.showToast("请输入手机号");
            return;
        }
        view.showLoading();
        smsApi.sendCaptcha(phone, codeType, new ValueCallBack<String>() {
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

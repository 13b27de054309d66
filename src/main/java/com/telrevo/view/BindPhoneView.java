package com.telrevo.view;

public interface BindPhoneView extends BaseView {
    /**
     * A code was sent: start the resend countdown
     * 验证码已发送，开始倒计时
     */
    void startCountdown();

    void showBindSuccess();
}

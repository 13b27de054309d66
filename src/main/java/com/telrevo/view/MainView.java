package com.telrevo.view;

/**
 * Same parents as LoginView; the two password-recovery methods split on whether a phone is bound.
 */
public interface MainView extends BaseView,DismissibleView,Releasable{

    /**
     *  Close the login screen
     * 关闭登录页面
     */
    void closeLogin();

    /**
     *  Forgotten password without a bound phone: show customer service
     *  未绑定手机时忘记密码，显示客服页面
     */
    void showCustomerServiceForPassword();


    /**
     *  Forgotten password with a bound phone: reset it by SMS code
     *  已绑定手机时忘记密码，通过验证码重置
     */
    void showResetPasswordByPhone();

    /**
     *  Start the floating menu service
     *  启动悬浮窗服务
     */
    void startFloatService();
}

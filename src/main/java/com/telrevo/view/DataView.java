package com.telrevo.view;

/**
 * Auto-login screen contract; showLoginSuccess is the counterpart of showLoginFailure.
 */
public interface DataView extends BaseView{
    /**
     * Auto login failed: open the login screen
     * 自动登录失败，打开登录页面
     */
    void showLoginFailure();

    void showLoginSuccess();
}

package com.telrevo.view;

/**
 * Login screen contract combining BaseView, unread polling and the bind-phone notice hook.
 */
public interface LoginView extends BaseView, DismissibleView,Releasable {

    /**
     * Close the register screen
     * 关闭注册页面
     */
    void closeRegister();

    /**
     *  Start the floating menu service
     *  启动悬浮窗服务
     */
    void startFloatService();

    /**
     *  Determine whether the user agreement is checked
     *  判断是否已同意用户协议
     */
    boolean isAgreementChecked();
}

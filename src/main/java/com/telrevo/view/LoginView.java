package com.telrevo.view;

public interface LoginView extends BaseView, DismissibleView,Releasable {

    /**
     * Show login pop up box
     * 显示登录弹出框
     */
    void showLogin();

    /**
     *  Show the logged out pop-up box
     *  显示已登出弹出框
     */
    void showLogout();

    /**
     *  Determine whether it's logged in
     *  判断是否已登录
     */
    boolean isLoggedIn();
}

package com.telrevo.view;

import com.telrevo.bean.LoginResultBean;

public interface UserInfoView extends BaseView {
    /**
     * Show personal information
     * 显示个人信息
     */
    void showUserInfo(LoginResultBean result);

    /**
     *  Show some of the reminders
     *  显示部分提醒
     * @param message 提醒消息
     * Message reminders
     */
    void showAlert(String message);
}

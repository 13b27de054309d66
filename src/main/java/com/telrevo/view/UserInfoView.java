package com.telrevo.view;

import com.telrevo.bean.LoginResultBean;

/**
 * User center contract; showUnread gets the raw flag string, not a boolean.
 */
public interface UserInfoView extends BaseView {
    /**
     * Show personal information
     * 显示个人信息
     */
    void showUserInfo(LoginResultBean result);

    /**
     *  Show whether messages are unread
     *  显示是否有未读消息
     * @param isUnread "0" when nothing is unread
     * 无未读消息时为"0"
     */
    void showUnread(String isUnread);
}

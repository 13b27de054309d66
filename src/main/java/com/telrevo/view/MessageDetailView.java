package com.telrevo.view;

import com.telrevo.bean.MessageDetailBean;
import com.telrevo.bean.MessageListBean;

public interface MessageDetailView extends BaseView {

    /**
     *  Show all message lists
     *  显示全部消息列表
     */
    void showMessages(MessageListBean result);

    /**
     *  Show unread message list
     *  显示未读消息列表
     */
    void showUnread();

    /**
     *  Display the read message list
     *  显示已读消息列表
     */
    void showRead();


    /**
     *  Displays details of the message
     *  显示消息详情
     */
    void showMessageDetail(MessageDetailBean result);
}

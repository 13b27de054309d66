package com.telrevo.view;

import com.telrevo.bean.MessageDetailBean;
import com.telrevo.bean.MessageListBean;

/**
 * Covers both the paged message list and a single message's detail; showNoMore marks the end of
 * the list.
 */
public interface MessageDetailView extends BaseView {

    /**
     *  Show all message lists
     *  显示全部消息列表
     */
    void showMessages(MessageListBean result);

    /**
     *  No more messages came
     *  没有更多消息
     */
    void showNoMore();

    /**
     *  Redraw the list
     *  刷新列表
     */
    void refreshList();


    /**
     *  Displays details of the message
     *  显示消息详情
     */
    void showMessageDetail(MessageDetailBean result);
}

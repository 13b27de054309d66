/*
 * Pages through the user's messages into the list MessageApi keeps and opens one message's detail.
 * execute fetches a page and either appends it or, when a refresh tag is passed, clears the list
 * first; the view then redraws from getList. An empty page signals the end through showNoMore.
 */
package com.telrevo.user;

import com.telrevo.api.MessageApi;
import com.telrevo.bean.MessageDetailBean;
import com.telrevo.bean.MessageListBean;
import com.telrevo.http.ValueCallBack;
import com.telrevo.view.MessageDetailView;

import java.util.List;

/**
 * 消息 presenter: fills MessageApi's own list page by page and opens a message's detail.
 */
public class MessageListPresenter extends BasePresenter {

    private MessageDetailView view;
    private final MessageApi messageApi;

    public MessageListPresenter(MessageDetailView view) {
        this.view = view;
        this.messageApi = new MessageApi();
    }

    /**
     * Returns MessageApi's own list, so the view reads the same list this presenter fills.
     */
    public List<MessageListBean.MessageItem> getList() {
        return messageApi.getMessages();
    }

    /**
     * msgs[0] is the page; a second entry (the refresh tag) replaces the list with that page.
     */
    @Override
    public void execute(final String... msgs) {
        messageApi.fetchMessages(msgs[0], new ValueCallBack<MessageListBean>() {
            @Override
            public void onSuccess(MessageListBean result) {
                // Any second entry counts, whatever its value: refresh("1", "x") clears the list,
                // while execute("2") appends.
                if (msgs.length > 1) {
                    getList().clear();
                }
                // The list changes before refreshList and showMessages, so the view redraws with
                // the new rows.
                getList().addAll(result.getMessages());
                view.refreshList();
                view.showMessages(result);
                // On a refresh, an empty page leaves the list cleared and also triggers
                // showNoMore.
                if (result.getMessages().isEmpty()) {
                    view.showNoMore();
                }
            }

            @Override
            public void onFail(String reason) {
                view.showToast(reason);
            }
        });
    }

    public void refresh(String page, String tag) {
        // The tag only has to be present, so even an empty string clears the list.
        execute(page, tag);
    }

    /**
     * One message's detail; the server marks it read.
     */
    public void loadMessageDetail(String messageId) {
        // The server marks the message read, but this list is not changed, so a row's read state
        // updates only on the next fetch.
        view.showLoading();
        messageApi.fetchMessageDetail(messageId, new ValueCallBack<MessageDetailBean>() {
            @Override
            public void onSuccess(MessageDetailBean result) {
                view.hideLoading();
                view.showMessageDetail(result);
            }

            @Override
            public void onFail(String reason) {
                view.hideLoading();
                view.showToast(reason);
            }
        });
    }
}

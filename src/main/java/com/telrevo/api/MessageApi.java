package com.telrevo.api;

import com.telrevo.bean.MessageDetailBean;
import com.telrevo.bean.MessageListBean;
import com.telrevo.http.FormPoster;
import com.telrevo.http.ValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageApi {
    private List<MessageListBean.MessageItem> messages = new ArrayList<>();

    public List<MessageListBean.MessageItem> getMessages() {
        return messages;
    }

    public void fetchMessages(String page_no, final ValueCallBack<MessageListBean> callBack) {

        Map hashMap = new HashMap<>();
        hashMap.put("pageno", page_no);
        FormPoster.postWithAccount("http://www.sdk.example/api.php?m=user&a=message_list", hashMap, new ValueCallBack<JSONObject>() {
            public void handleResponse(JSONObject response) {
                String count = response.optString("count");
                JSONArray data = response.optJSONArray("data");
                List<MessageListBean.MessageItem> messageList = new ArrayList<>();
                for (int i = 0, len = data.length(); i < len; i++) {
                    JSONObject messageItem = (JSONObject) data.opt(i);
                    String messageId = messageItem.optString("message_id");
                    String title = messageItem.optString("title");
                    String sendTime = messageItem.optString("send_time");
                    String isRead = messageItem.optString("is_read");
                    messageList.add(new MessageListBean.MessageItem(messageId, title, sendTime, isRead));
                }
                MessageListBean messages = new MessageListBean();
                messages.setCount(count);
                messages.setMessages(messageList);
                callBack.onSuccess(messages);
            }

            @Override
            public void onFail(String msg) {
                callBack.onFail(msg);
            }

            @Override
            public void onSuccess(JSONObject msg) {
                handleResponse(msg);
            }
        });
    }


    //获取消息详情
    public void fetchMessageDetail(String message_id, final ValueCallBack<MessageDetailBean> callBack) {


        Map hashMap = new HashMap<>();
        hashMap.put("message_id", message_id);
        FormPoster.postWithAccount("http://www.sdk.example/api.php?m=user&a=message_detail", hashMap, new ValueCallBack<JSONObject>() {
            public void handleResponse(JSONObject response) {

                JSONObject json = response.optJSONObject("data");
                String messageId = json.optString("message_id");
                String title = json.optString("title");
                String content = json.optString("content");
                String sendTime = json.optString("send_time");
                String isRead = json.optString("is_read");

                callBack.onSuccess(new MessageDetailBean(messageId, title, content, sendTime, isRead));
            }

            @Override
            public void onFail(String msg) {
                callBack.onFail(msg);
            }

            @Override
            public void onSuccess(JSONObject msg) {
                handleResponse(msg);
            }
        });
    }
}

package com.telrevo.bean;

import java.util.List;

public class MessageListBean {
    private String count;
    private List<MessageItem> messages;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<MessageItem> getMessages() {
        return messages;
    }

    public void setMessages(List<MessageItem> messages) {
        this.messages = messages;
    }

    public static class MessageItem {
        private String messageId;
        private String title;
        private String sendTime;
        private String isRead;

        public MessageItem(String messageId, String title, String sendTime, String isRead) {
            this.messageId = messageId;
            this.title = title;
            this.sendTime = sendTime;
            this.isRead = isRead;
        }

        public String getMessageId() {
            return messageId;
        }

        public String getTitle() {
            return title;
        }

        public String getIsRead() {
            return isRead;
        }
    }
}

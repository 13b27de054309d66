/*
 * Holds one message's id, title, body, send time and read flag, and can travel inside an Intent or
 * Bundle as a Parcelable. writeToParcel and CREATOR must keep the same five-field order, because
 * the reader passes the strings straight into the constructor. Adding a field means changing the
 * constructor, the writer and the reader together.
 */
package com.telrevo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageDetailBean implements Parcelable {
    private String messageId;
    private String title;
    private String content;
    private String sendTime;
    private String isRead;

    public MessageDetailBean(String messageId, String title, String content, String sendTime, String isRead) {
        this.messageId = messageId;
        this.title = title;
        this.content = content;
        this.sendTime = sendTime;
        this.isRead = isRead;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the constructor's order: id, title, content, send time, read flag.
        dest.writeString(messageId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(sendTime);
        dest.writeString(isRead);
    }

    public static final Creator<MessageDetailBean> CREATOR = new Creator<MessageDetailBean>() {
        @Override
        public MessageDetailBean createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so each readString fills the constructor
            // slot that matches the write order.
            return new MessageDetailBean(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public MessageDetailBean[] newArray(int size) {
            return new MessageDetailBean[size];
        }
    };
}

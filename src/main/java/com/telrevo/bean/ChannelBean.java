package com.telrevo.bean;

public class ChannelBean {
    private String channelName;
    private String channelId;
    private String channelKey;
    private String channelUrl;

    public ChannelBean(String channelName, String channelId, String channelKey, String channelUrl) {
        this.channelName = channelName;
        this.channelId = channelId;
        this.channelKey = channelKey;
        this.channelUrl = channelUrl;
    }

    public String getChannelName() {
        return channelName;
    }
}

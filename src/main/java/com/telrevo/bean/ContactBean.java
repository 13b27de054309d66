package com.telrevo.bean;

public class ContactBean {
    private String qq;
    private String extra;
    private String wechat;

    public ContactBean(String qq, String extra, String wechat) {
        this.qq = qq;
        this.extra = extra;
        this.wechat = wechat;
    }

    public String getQq() {
        return qq;
    }

    public String getExtra() {
        return extra;
    }
}

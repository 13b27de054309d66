package com.telrevo.bean;

public class ContactBean {
    private String qq;
    private String phone;
    private String wechat;

    public ContactBean(String qq, String phone, String wechat) {
        this.qq = qq;
        this.phone = phone;
        this.wechat = wechat;
    }

    public String getQq() {
        return qq;
    }

    public String getPhone() {
        return phone;
    }
}

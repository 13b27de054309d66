package com.telrevo.bean;

public class CredentialBean {

    private String coupon;
    private String platformCoin;


    public CredentialBean(String coupon, String platformCoin) {
        this.coupon = coupon;
        this.platformCoin = platformCoin;
    }

    public String getCoupon() {
        return coupon;
    }

    public String getPlatformCoin() {
        return platformCoin;
    }
}

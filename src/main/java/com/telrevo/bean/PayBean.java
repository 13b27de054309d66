package com.telrevo.bean;

public class PayBean {
    @Override
    public String toString() {
        return "PayBean{" +
                "out_trade_no='" + outTradeNo + '\'' +
                ", android_params='" + androidParams + '\'' +
                '}';
    }

    private String androidParams;
    private String outTradeNo;

    public PayBean(String androidParams, String outTradeNo) {
        this.androidParams = androidParams;
        this.outTradeNo = outTradeNo;
    }

    public String getAndroidParams() {
        return androidParams;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }
}

/*
 * Carries the user-centre figures LoginApi reads: username, coupon and platform-coin balances,
 * bound mobile and unread flag, all as the server's strings. Values are fixed at construction and
 * only read afterwards.
 */
package com.telrevo.bean;

public class LoginResultBean {
    private String userName;
    /**
     * vouchersValue holds the coupon balance and platformValue the platform coins, matching the
     * constructor's argument order.
     */
    private String vouchersValue;
    private String platformValue;
    private String phone;
    /**
     * "0" when nothing is unread.
     */
    private String isUnread;

    public LoginResultBean(String userName, String vouchersValue, String platformValue, String phone, String isUnread) {
        this.userName = userName;
        this.vouchersValue = vouchersValue;
        this.platformValue = platformValue;
        this.phone = phone;
        this.isUnread = isUnread;
    }

    public String getUserName() {
        return userName;
    }

    public String getVouchersValue() {
        return vouchersValue;
    }

    public String getPlatformValue() {
        return platformValue;
    }

    public String getPhone() {
        return phone;
    }

    public String getIsUnread() {
        return isUnread;
    }
}

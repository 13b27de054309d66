package com.telrevo.bean;

public class LoginResultBean {
    private String userName;
    private String vouchersValue;
    private String platformValue;
    private String phone;
    /**
     * The server's token for the session is its unread flag: "0" when nothing is unread.
     */
    private String token;

    public LoginResultBean(String userName, String vouchersValue, String platformValue, String phone, String token) {
        this.userName = userName;
        this.vouchersValue = vouchersValue;
        this.platformValue = platformValue;
        this.phone = phone;
        this.token = token;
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

    public String getToken() {
        return token;
    }

    public String getIsUnread() {
        return token;
    }
}

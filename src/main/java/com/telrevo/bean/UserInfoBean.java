package com.telrevo.bean;

public class UserInfoBean {
    private String username;
    private String nickname;
    private String head_img;
    private String mobile;
    private String back_coin;
    private String coin;

    public UserInfoBean(String username, String nickname, String head_img) {
        this.username = username;
        this.nickname = nickname;
        this.head_img = head_img;
    }

    @Override
    public String toString() {
        return "UserInfoBean{" +
                "username='" + username + '\'' +
                ", nickname='" + nickname + '\'' +
                ", head_img='" + head_img + '\'' +
                ", mobile='" + mobile + '\'' +
                ", back_coin='" + back_coin + '\'' +
                ", coin='" + coin + '\'' +
                '}';
    }

    public UserInfoBean(String username, String nickname, String head_img, String mobile, String back_coin, String coin) {
        this.username = username;
        this.nickname = nickname;
        this.head_img = head_img;
        this.mobile = mobile;
        this.back_coin = back_coin;
        this.coin = coin;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getMobile() {
        return mobile;
    }

    public String getBack_coin() {
        return back_coin;
    }

    public String getCoin() {
        return coin;
    }
}

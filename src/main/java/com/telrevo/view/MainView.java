package com.telrevo.view;

public interface MainView extends BaseView,DismissibleView,Releasable{

    /**
     *  Display user information
     * 显示个人中心
     */
    void showProfile();

    /**
     *  Show recharge page
     *  显示充值页面
     */
    void showRecharge();


    /**
     *  Show gift pack page
     *  显示礼包页面
     */
    void showGiftBag();

    /**
     *  Display Customer Service page
     *  显示客服页面
     */
    void showService();
}

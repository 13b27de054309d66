package com.telrevo.view;

/**
 * Screen contract whose only extra step goes back to the user center.
 */
public interface RefreshView extends BaseView{
    /**
     * Close this screen and return to the user center
     * 关闭页面并返回个人中心
     */
    void backToUserCenter();
}

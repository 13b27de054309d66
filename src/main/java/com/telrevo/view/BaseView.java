package com.telrevo.view;

/**
 * Description: Basic Interface view
 * 基础接口View
 */
public interface BaseView {

    /**
     * Show loading view
     * 显示加载View
     */
    void showLoading();

    /**
     *  Show information
     *  展示消息
     */
    void showToast(String msg);

    /**
     * Hidden loading view
     * 隐藏加载View
     */
    void hideLoading();

}

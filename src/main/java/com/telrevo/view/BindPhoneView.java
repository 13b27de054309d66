package com.telrevo.view;

public interface BindPhoneView extends BaseView {
    /**
     * Show listed view
     * 显示列表View
     */
    void showList();

    void showNoMore();
}

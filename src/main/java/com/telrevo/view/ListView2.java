package com.telrevo.view;

public interface ListView2 extends BaseView {
    /**
     * Show listed view
     * 显示列表View
     */
    void showList();

    void showNoMore();
}

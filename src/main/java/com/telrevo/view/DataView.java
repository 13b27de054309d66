package com.telrevo.view;

public interface DataView extends BaseView{
    /**
     * Show data view
     * 显示数据View
     */
    void showData();

    void showEmpty();
}

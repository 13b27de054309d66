package com.telrevo.view;

public interface RefreshView extends BaseView{
    /**
     * Update the data
     * 刷新数据
     */
    void refreshData();
}

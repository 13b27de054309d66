package com.telrevo.view;

import com.telrevo.bean.ProductListBean;

/**
 * Paged list contract; showNoMore is the end-of-list signal beside showRecords.
 */
public interface CouponView extends BaseView {

    /**
     *  Display a page of recharge records with their total count
     * 显示一页充值记录及总条数
     */
    void showRecords(ProductListBean result);

    /**
     *  Redraw the list
     * 刷新列表
     */
    void refreshList();

    void showNoMore();
}

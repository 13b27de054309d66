package com.telrevo.view;

import com.telrevo.bean.CardListBean;

public interface RecordView extends BaseView {

    /**
     *  Display My Record page
     * 显示我的记录页面
     */
    void showRecord(CardListBean result);

    /**
     *  Display history page
     * 显示历史记录页面
     */
    void showHistory();

    /**
     *  Show shipping address page
     *  显示收货地址页面
     */
    void showAddress();

    /**
     *  Show refund page
     *  显示退款页面
     */
    void showRefund(String code);
}

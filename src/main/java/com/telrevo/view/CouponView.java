package com.telrevo.view;

import com.telrevo.bean.ProductListBean;

public interface CouponView extends BaseView {

    /**
     *  Display welfare card information
     * 显示福利卡信息
     */
    void showCoupons(ProductListBean result);

    /**
     *  Show welfare/red packet/coupon list
     * 显示福利/红包/代金券列表
     */
    void showCouponList();

    void showCouponEmpty();
}

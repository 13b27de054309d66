package com.telrevo.view;

import com.telrevo.ui.BaseActivity;

/**
 * A view that gives back its {@link BaseActivity}
 * <p/>
 * 可返回其{@link BaseActivity}的视图
 */

public interface ActivityView extends BaseView {
    /**
     * Give back an activity
     * <p/>
     * 返回一个{@link BaseActivity}
     *
     * @return BaseActivity
     */

    BaseActivity getActivity();

    /**
     * Beyond BaseView, adds the host activity and payment hooks, which take a url.
     */
    void openWechatPay(String url);

    void openUnionPay(String url);

    void closePay();
}

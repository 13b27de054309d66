/*
 * Holds an empty screen: no layout name, no views, no presenter, and a click handler that does
 * nothing.
 */
package com.telrevo.ui.pay;

import android.view.View;

import com.telrevo.ui.BaseActivity;
import com.telrevo.user.BasePresenter;

/**
 * 游戏充值确认页面
 */
public class RechargeConfirmActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected String getLayoutName() {
        return null;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
    }


}

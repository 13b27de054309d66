/*
 * View contract for a screen that shows the balance from a CredentialBean.
 */
package com.telrevo.view;

import com.telrevo.bean.CredentialBean;

public interface BalanceView extends BaseView {

    /**
     *  Display balance information
     *  显示余额信息
     */
    void showBalance(CredentialBean result);
}

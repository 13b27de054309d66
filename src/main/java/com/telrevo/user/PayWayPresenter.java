/*
 * Fetches the user's coupon and platform-coin balances and shows them, with loading shown around
 * the request and the reason toasted on failure. execute ignores its arguments, and loadBalance is
 * execute called with none.
 */
package com.telrevo.user;

import com.telrevo.api.PayApi;
import com.telrevo.bean.CredentialBean;
import com.telrevo.http.ValueCallBack;
import com.telrevo.view.BalanceView;

/**
 * 支付方式 presenter: loads the coupon and platform-coin balances.
 */
public class PayWayPresenter extends BasePresenter {

    private BalanceView view;
    private final PayApi payApi;

    public PayWayPresenter(BalanceView view) {
        this.view = view;
        this.payApi = new PayApi();
    }

    @Override
    public void execute(String... msgs) {
        view.showLoading();
        payApi.fetchBalance(new ValueCallBack<CredentialBean>() {
            @Override
            public void onSuccess(CredentialBean result) {
                view.hideLoading();
                // The fetched CredentialBean is passed to the view as received.
                view.showBalance(result);
            }

            @Override
            public void onFail(String reason) {
                view.hideLoading();
                view.showToast(reason);
            }
        });
    }

    public void loadBalance() {
        execute();
    }
}

/*
 * Creates a pay order on the server, has it paid the chosen way, then asks the server for the
 * order's state and hands it to the game's pay listener. Each public pay method flattens its
 * arguments into name and value strings and passes them to createOrder with a pay-way tag. On
 * success createOrder stores the order number in outTradeNo, which checkPayResult later reads.
 * Alipay pays on a worker thread and checks afterwards; wechat and union hand their params to the
 * view; any other tag checks at once. A finished check and a refused order both end in finishPay,
 * which hides loading, notifies the listener and closes the pay view.
 */
package com.telrevo.user;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.telrevo.KxyxSDK;
import com.telrevo.api.PayApi;
import com.telrevo.bean.PayBean;
import com.telrevo.bean.PayStateBean;
import com.telrevo.http.ValueCallBack;
import com.telrevo.view.ActivityView;

/**
 * 支付 presenter: creates the order on the server, pays it the chosen way, and hands the order's
 * state to the game's pay listener.
 */
public class PayPresenter extends BasePresenter {

    private ActivityView view;
    private final PayApi payApi;
    /**
     * Order number from the latest successful createOrder; null until the first one, and replaced
     * by each new order, so checkPayResult asks about the most recent order.
     */
    private String outTradeNo;

    public PayPresenter(ActivityView view) {
        this.view = view;
        this.payApi = new PayApi();
    }

    @Override
    public void execute(String... msgs) {
        // The arguments are ignored; this only runs the state check for the order stored in
        // outTradeNo.
        checkPayResult();
    }

    public void alipayForGame(String amount, String goods, String goodsDesc, String gameOrderSn, String gameApiUrl, String payChannel, String gameZone, String roleName, String ext) {
        // The fields alternate a name and its value, so each name must stay directly before its
        // value; for example "amount", "6.00" pairs amount with 6.00.
        createOrder("alipay", "amount", amount, "goods", goods, "goods_desc", goodsDesc, "game_order_sn", gameOrderSn,
                "game_api_url", gameApiUrl, "pay_channel", payChannel, "game_zone", gameZone, "role_name", roleName, "ext", ext);
    }

    public void alipayForRecharge(String amount, String payChannel) {
        // A recharge order carries only amount and channel, with no game order, zone or role
        // fields.
        createOrder("alipay", "amount", amount, "pay_channel", payChannel);
    }

    public void wechatPayForGame(String amount, String appName, String packageName, String goods, String goodsDesc, String gameOrderSn, String gameApiUrl, String payChannel, String gameZone, String roleName, String ext) {
        createOrder("wechat", "amount", amount, "app_name", appName, "package_name", packageName, "goods", goods, "goods_desc", goodsDesc,
                "game_order_sn", gameOrderSn, "game_api_url", gameApiUrl, "pay_channel", payChannel, "game_zone", gameZone, "role_name", roleName, "ext", ext);
    }

    public void wechatPayForRecharge(String amount, String appName, String packageName, String payChannel) {
        createOrder("wechat", "amount", amount, "app_name", appName, "package_name", packageName, "pay_channel", payChannel);
    }

    public void unionPay(String amount, String goods, String goodsDesc, String gameOrderSn, String gameApiUrl, String payChannel, String gameZone, String roleName, String ext) {
        createOrder("union", "amount", amount, "goods", goods, "goods_desc", goodsDesc, "game_order_sn", gameOrderSn,
                "game_api_url", gameApiUrl, "pay_channel", payChannel, "game_zone", gameZone, "role_name", roleName, "ext", ext);
    }

    public void cashCouponPay(String amount, String goods, String goodsDesc, String gameOrderSn, String gameApiUrl, String gameZone, String roleName, String ext) {
        // pay_channel is fixed to "1" here and in platformPay rather than taken from the caller.
        createOrder("coupon", "amount", amount, "goods", goods, "goods_desc", goodsDesc, "game_order_sn", gameOrderSn,
                "game_api_url", gameApiUrl, "pay_channel", "1", "game_zone", gameZone, "role_name", roleName, "ext", ext);
    }

    public void platformPay(String amount, String goods, String goodsDesc, String gameOrderSn, String gameApiUrl, String gameZone, String roleName, String ext) {
        createOrder("platform", "amount", amount, "goods", goods, "goods_desc", goodsDesc, "game_order_sn", gameOrderSn,
                "game_api_url", gameApiUrl, "pay_channel", "1", "game_zone", gameZone, "role_name", roleName, "ext", ext);
    }

    /**
     * Asks the server for the last order's state and hands it to the game.
     */
    public void checkPayResult() {
        view.showLoading();
        // Both branches end in finishPay, so the game's listener hears about a failed query too,
        // not only a successful one.
        payApi.checkOrder(outTradeNo, new ValueCallBack<PayStateBean>() {
            @Override
            public void onSuccess(PayStateBean result) {
                finishPay(result);
            }

            @Override
            public void onFail(String reason) {
                view.showToast(reason);
                // Same PayStateBean(1, reason) that a refused order produces in createOrder.
                finishPay(new PayStateBean(1, reason));
            }
        });
    }

    /**
     * Alipay pays through PayTask off the main thread; wechat and union open their pay page
     * (openWechatPay, openUnionPay); coupon and platform-coin orders are already paid from the balance.
     */
    private void createOrder(final String payWay, String... fields) {
        view.showLoading();
        payApi.createOrder(payWay, fields, new ValueCallBack<PayBean>() {
            @Override
            public void onSuccess(PayBean result) {
                // Stored before the branch, so whichever way the order is paid, the later check
                // refers to this order.
                outTradeNo = result.getOutTradeNo();
                if (payWay.equals("alipay")) {
                    payWithAlipay(result.getAndroidParams());
                } else if (payWay.equals("wechat")) {
                    view.openWechatPay(result.getAndroidParams());
                } else if (payWay.equals("union")) {
                    view.openUnionPay(result.getAndroidParams());
                } else {
                    // Coupon, platform and any other tag skip any client payment step and go
                    // straight to the state check.
                    checkPayResult();
                }
            }

            @Override
            public void onFail(String reason) {
                view.showToast(reason);
                // A refused order never reaches payment; the listener gets the reason and the pay
                // view closes.
                finishPay(new PayStateBean(1, reason));
            }
        });
    }

    /**
     * PayTask.pay blocks until Alipay returns, so it runs on a new thread. Its return value is
     * discarded; the result is taken from the server instead, through checkPayResult, which is
     * posted back to the UI thread because it touches the view.
     */
    private void payWithAlipay(final String orderInfo) {
        // The Activity is fetched on the calling thread, before the worker starts, and is reused
        // for both PayTask and runOnUiThread.
        final Activity activity = view.getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                new PayTask(activity).pay(orderInfo, true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkPayResult();
                    }
                });
            }
        }).start();
    }

    private void finishPay(PayStateBean state) {
        view.hideLoading();
        // The listener is read from the SDK singleton on each call; if none is registered, the
        // state is dropped but the view still hides loading and closes.
        if (KxyxSDK.getInstance().mOnPayListener != null) {
            KxyxSDK.getInstance().mOnPayListener.onResponse(state);
        }
        view.closePay();
    }
}

/*
 * Wraps the payment requests: creating an order, polling its state, reading the balances and
 * paging recharge records. Each method builds a form map, posts it with FormPoster.postWithAccount
 * and turns the JSON reply into a bean for its callback. Failures pass their message through
 * unchanged. The out_trade_no that createOrder returns is the key checkOrder expects.
 */
package com.telrevo.api;

import com.telrevo.KxyxSDK;
import com.telrevo.bean.CredentialBean;
import com.telrevo.bean.PayBean;
import com.telrevo.bean.PayStateBean;
import com.telrevo.bean.ProductListBean;
import com.telrevo.http.FormPoster;
import com.telrevo.http.ValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Orders, their state, the balances and the recharge records.
 */
public class PayApi {

    /**
     * Creates an order paid the given way; fields are name and value pairs (a null value is sent
     * empty). Coupon and platform-coin orders are paid on the server from the balance.
     */
    public void createOrder(String payWay, String[] fields, final ValueCallBack<PayBean> callBack) {
        Map<String, String> hashMap = new HashMap<>();
        // Pairs are read two at a time, and an odd trailing name is dropped; for example,
        // {"a","1","b"} puts only a=1. A repeated name keeps its later value.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            hashMap.put(fields[i], fields[i + 1]);
        }
        // pay_way and game_id are put after the caller's pairs, so a field with either name is
        // overwritten.
        hashMap.put("pay_way", payWay);
        hashMap.put("game_id", KxyxSDK.getInstance().getGameId());
        FormPoster.postWithAccount("http://www.sdk.example/api.php?m=user&a=create_order", hashMap, new ValueCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject json = response.optJSONObject("data");
                // android_params is passed on as a string, and out_trade_no is the order's key for
                // checkOrder.
                callBack.onSuccess(new PayBean(json.optString("android_params"), json.optString("out_trade_no")));
            }

            @Override
            public void onFail(String msg) {
                callBack.onFail(msg);
            }
        });
    }

    public void checkOrder(String outTradeNo, final ValueCallBack<PayStateBean> callBack) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("out_trade_no", outTradeNo);
        FormPoster.postWithAccount("http://www.sdk.example/api.php?m=user&a=order_state", hashMap, new ValueCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject json = response.optJSONObject("data");
                // err and msg sit inside data; optInt reads a missing err as 0.
                callBack.onSuccess(new PayStateBean(json.optInt("err"), json.optString("msg")));
            }

            @Override
            public void onFail(String msg) {
                callBack.onFail(msg);
            }
        });
    }

    /**
     * The coupon balance as the credential's username, the platform coins as its password.
     */
    public void fetchBalance(final ValueCallBack<CredentialBean> callBack) {
        Map<String, String> hashMap = new HashMap<>();
        FormPoster.postWithAccount("http://www.sdk.example/api.php?m=user&a=balance", hashMap, new ValueCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject json = response.optJSONObject("data");
                // Both balances stay the strings the server sent, with no parsing.
                callBack.onSuccess(new CredentialBean(json.optString("coupon"), json.optString("platform_coin")));
            }

            @Override
            public void onFail(String msg) {
                callBack.onFail(msg);
            }
        });
    }

    /**
     * One page of paid recharges with the total count.
     */
    public void fetchRechargeRecords(String pageNo, final ValueCallBack<ProductListBean> callBack) {
        Map<String, String> hashMap = new HashMap<>();
        // The page is sent exactly as given, so numbering follows the server.
        hashMap.put("pageno", pageNo);
        FormPoster.postWithAccount("http://www.sdk.example/api.php?m=user&a=recharge_record", hashMap, new ValueCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // Records form a top-level data array, while count sits beside it on the response
                // rather than inside data.
                JSONArray data = response.optJSONArray("data");
                List<ProductListBean.Product> products = new ArrayList<>();
                for (int i = 0, len = data.length(); i < len; i++) {
                    JSONObject record = data.optJSONObject(i);
                    // optDouble yields NaN for a missing or non-numeric amount; out_trade_no fills
                    // both the first and the last constructor slots.
                    products.add(new ProductListBean.Product(record.optString("out_trade_no"), record.optString("name"),
                            record.optDouble("amount"), record.optString("pay_time"), record.optString("out_trade_no")));
                }
                ProductListBean records = new ProductListBean();
                records.setCount(response.optString("count"));
                records.setProducts(products);
                callBack.onSuccess(records);
            }

            @Override
            public void onFail(String msg) {
                callBack.onFail(msg);
            }
        });
    }
}

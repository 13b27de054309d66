/*
 * Loads recharge records from the server one page at a time into a list the view reads through
 * getList. Each successful page is appended, or replaces the list when execute gets a second
 * argument, as refresh passes. The view is then told to show and redraw, and an empty page tells
 * it there is no more. A failure only shows a toast and leaves the list as it was.
 */
package com.telrevo.user;

import com.telrevo.api.PayApi;
import com.telrevo.bean.ProductListBean;
import com.telrevo.http.ValueCallBack;
import com.telrevo.view.CouponView;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录 presenter: fills its list page by page.
 */
public class RechargeRecordPresenter extends BasePresenter {

    private CouponView view;
    private final PayApi payApi;
    /**
     * getList hands out this same instance, so the view sees every clear and addAll.
     */
    private final List<ProductListBean.Product> records = new ArrayList<>();

    public RechargeRecordPresenter(CouponView view) {
        this.view = view;
        this.payApi = new PayApi();
    }

    public List<ProductListBean.Product> getList() {
        return records;
    }

    /**
     * msgs[0] is the page; a second entry (the refresh tag) replaces the list with that page.
     */
    @Override
    public void execute(final String... msgs) {
        // msgs[0] must exist; no loading indicator is shown for paging.
        payApi.fetchRechargeRecords(msgs[0], new ValueCallBack<ProductListBean>() {
            @Override
            public void onSuccess(ProductListBean result) {
                // Only the presence of the tag counts, not its value; refresh("1", "x") clears the
                // list and then adds page 1.
                if (msgs.length > 1) {
                    records.clear();
                }
                records.addAll(result.getProducts());
                view.showRecords(result);
                view.refreshList();
                // Tests the page just received, not the whole list, so an empty later page marks
                // the end.
                if (result.getProducts().isEmpty()) {
                    view.showNoMore();
                }
            }

            @Override
            public void onFail(String reason) {
                view.showToast(reason);
            }
        });
    }

    public void refresh(String page, String tag) {
        execute(page, tag);
    }
}

/*
 * Loads the customer-service contact and hands it to a DetailView, showing a loading state during
 * the request and a toast on failure. execute ignores its arguments, so loadContact and request
 * behave the same.
 */
package com.telrevo.user;

import com.telrevo.api.ContactApi;
import com.telrevo.bean.ContactBean;
import com.telrevo.http.ValueCallBack;
import com.telrevo.view.DetailView;

/**
 * 客服中心 presenter: loads the service contact.
 */
public class CustomerServicePresenter extends BasePresenter {

    private DetailView view;
    private final ContactApi contactApi;

    public CustomerServicePresenter(DetailView view) {
        this.view = view;
        this.contactApi = new ContactApi();
    }

    @Override
    public void execute(String... msgs) {
        view.showLoading();
        contactApi.getContactInfo(new ValueCallBack<ContactBean>() {
            @Override
            public void onSuccess(ContactBean result) {
                view.hideLoading();
                // The whole ContactBean goes to the view, which decides what to show.
                view.showDetail(result);
            }

            @Override
            public void onFail(String reason) {
                view.hideLoading();
                view.showToast(reason);
            }
        });
    }

    public void loadContact(String... msgs) {
        execute(msgs);
    }
}

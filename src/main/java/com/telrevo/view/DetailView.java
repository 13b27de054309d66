package com.telrevo.view;

import com.telrevo.bean.ContactBean;

/**
 * Single-item detail screen; the ContactBean result carries what it shows.
 */
public interface DetailView extends BaseView {
    /**
     * Show Details View
     * 显示详情View
     */
    void showDetail(ContactBean result);
}

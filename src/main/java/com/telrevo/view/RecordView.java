package com.telrevo.view;

import com.telrevo.bean.CardListBean;

/**
 * Paged gift bag list; copyCode receives the code of an already claimed bag.
 */
public interface RecordView extends BaseView {

    /**
     *  A page of gift bags arrived
     * 一页礼包已加载
     */
    void showRecord(CardListBean result);

    /**
     *  No more gift bags came
     * 没有更多礼包
     */
    void showNoMore();

    /**
     *  Redraw the list
     *  刷新列表
     */
    void refreshList();

    /**
     *  Copy a claimed gift code
     *  复制已领取的礼包码
     */
    void copyCode(String code);
}

package com.telrevo.user;

import com.telrevo.api.GameCardApi;
import com.telrevo.bean.CardListBean;
import com.telrevo.http.ValueCallBack;
import com.telrevo.view.RecordView;

import java.util.List;

/**
 * 礼包 presenter: fills GameCardApi's own list and claims a gift.
 */
public class GiftBagPresenter extends BasePresenter {

    private RecordView view;
    private final GameCardApi gameCardApi;

    public GiftBagPresenter(RecordView view) {
        this.view = view;
        this.gameCardApi = new GameCardApi();
    }

    /**
     * Returns GameCardApi's list itself, so the clear and addAll below change what callers hold.
     */
    public List<CardListBean.GiftBagItem> getList() {
        return gameCardApi.getCards();
    }

    /**
     * msgs[0] is the game id and msgs[1] the page; a third entry (the refresh tag) replaces the
     * list with that page.
     */
    @Override
    public void execute(final String... msgs) {
        gameCardApi.fetchGameCards(msgs[0], msgs[1], new ValueCallBack<CardListBean>() {
            @Override
            public void onSuccess(CardListBean result) {
                // The clear happens only after a reply, so a failed refresh keeps the old rows.
                if (msgs.length > 2) {
                    getList().clear();
                }
                getList().addAll(result.getGiftBagList());
                view.refreshList();
                view.showRecord(result);
                // An empty page is taken as the end of the list.
                if (result.getGiftBagList().isEmpty()) {
                    view.showNoMore();
                }
            }

            @Override
            public void onFail(String reason) {
                view.showToast(reason);
            }
        });
    }

    /**
     * Claims the gift on the server, then copies the code of the row tapped for it.
     */
    public void receiveGift(String giftId, int position) {
        // The code is read before the request, so a refresh while it runs does not change which
        // code is copied; a position out of range throws before anything is sent.
        final String code = getList().get(position).getCode();
        view.showLoading();
        gameCardApi.redeemCard(giftId, new ValueCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                view.hideLoading();
                view.showToast(result);
                view.copyCode(code);
            }

            @Override
            public void onFail(String reason) {
                view.hideLoading();
                view.showToast(reason);
            }
        });
    }
}

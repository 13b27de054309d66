package com.telrevo.api;

import android.text.TextUtils;

import com.telrevo.bean.CardListBean;
import com.telrevo.http.FormPoster;
import com.telrevo.http.ValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameCardApi {

    public final List<CardListBean.GiftBagItem> getCards() {
        return cards;
    }

    private List<CardListBean.GiftBagItem> cards = new ArrayList<>();

    public void fetchGameCards(String game_id, final String gameType, final ValueCallBack callBack) {
        Map hashMap = new HashMap<>();
        if (TextUtils.isEmpty(game_id)) {
            return;
        }
        if (TextUtils.isEmpty(gameType)) {
            return;
        }
        hashMap.put("game_id", game_id);
        FormPoster.postWithAccount("http://www.sdk.example/api.php?m=user&a=gamecard_list", hashMap, new ValueCallBack<JSONObject>() {
            public void handleResponse(JSONObject response) {
                String count = response.optString("count");
                JSONArray data = response.optJSONArray("data");
                List<CardListBean.GiftBagItem> giftBagList = new ArrayList<>();
                for (int i = 0, len = data.length(); i < len; i++) {
                    JSONObject carditem = (JSONObject) data.opt(i);
                    String cardId = carditem.optString("card_id");
                    String cardNo = carditem.optString("card_no");
                    String cardTypeId = carditem.optString("card_type_id");
                    String gameId = carditem.optString("game_id");
                    String gameName = carditem.optString("game_name");
                    String name = carditem.optString("name");
                    String icon = carditem.optString("icon");
                    String typeDesc = carditem.optString("type_desc");
                    giftBagList.add(new CardListBean.GiftBagItem(cardId, cardNo, cardTypeId, gameId, gameName, name, icon, typeDesc));
                }
                CardListBean cardList = new CardListBean();
                cardList.setCount(count);
                cardList.setGiftBagList(giftBagList);
                callBack.onSuccess(cardList);
            }

            @Override
            public void onFail(String msg) {
                callBack.onFail(msg);
            }

            @Override
            public void onSuccess(JSONObject msg) {
                handleResponse(msg);
            }
        });
    }


    //get cardId
    public void redeemCard(String keyNumber, final ValueCallBack callBack) {
        Map hashMap = new HashMap<>();
        hashMap.put("card_id", keyNumber);
        FormPoster.postWithAccount("http://www.sdk.example/api.php?m=user&a=gamecard_receive", hashMap, new ValueCallBack<JSONObject>() {
            public void handleResponse(JSONObject response) {
                callBack.onSuccess(response.optString("info"));
            }

            @Override
            public void onFail(String msg) {
                callBack.onFail(msg);
            }

            @Override
            public void onSuccess(JSONObject msg) {
                handleResponse(msg);
            }
        });
    }
}

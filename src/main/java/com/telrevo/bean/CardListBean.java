/*
 * Holds one page of gift cards: a total count kept as text and the page's GiftBagItem rows. Items
 * are filled once through the constructor and then only read. The getters are named after what the
 * gift screen shows rather than after the card fields they return.
 */
package com.telrevo.bean;

import java.util.List;

public class CardListBean {
    /**
     * Total number of cards, kept as the server's text and never parsed here.
     */
    private String count;
    private List<GiftBagItem> giftBagList;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<GiftBagItem> getGiftBagList() {
        return giftBagList;
    }

    public void setGiftBagList(List<GiftBagItem> giftBagList) {
        this.giftBagList = giftBagList;
    }

    /**
     * Immutable after construction; cardTypeId and gameId are stored but no getter exposes them.
     */
    public static class GiftBagItem {
        private String cardId;
        private String cardNo;
        private String cardTypeId;
        private String gameId;
        private String gameName;
        private String name;
        private String icon;
        private String typeDesc;

        public GiftBagItem(String cardId, String cardNo, String cardTypeId, String gameId, String gameName, String name, String icon, String typeDesc) {
            this.cardId = cardId;
            this.cardNo = cardNo;
            this.cardTypeId = cardTypeId;
            this.gameId = gameId;
            this.gameName = gameName;
            this.name = name;
            this.icon = icon;
            this.typeDesc = typeDesc;
        }

        public String getGameName() {
            return gameName;
        }

        /**
         * Returns the name field.
         */
        public String getGiftName() {
            return name;
        }

        /**
         * Returns typeDesc.
         */
        public String getValue() {
            return typeDesc;
        }

        public String getIcon() {
            return icon;
        }

        /**
         * The gift id is cardId, while getCode returns cardNo, which GiftBagPresenter copies after
         * a claim.
         */
        public String getGiftId() {
            return cardId;
        }

        public String getCode() {
            return cardNo;
        }
    }
}

package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks for a page of a card's trades, by kind of card; prepaid cards of other issuers name the card
 * number and its type.
 */
public class CardTradeDetailParams extends ApiParam {
    public int cardType;
    public String cardNo;
    public int mtType;

    public CardTradeDetailParams(int cardType, int pageNum, int pageSize) {
        this.cardType = cardType;
        this.pageNum = String.valueOf(pageNum);
        this.pageSize = String.valueOf(pageSize);
    }

    public CardTradeDetailParams(int cardType, int pageNum, int pageSize, String cardNo, int mtType) {
        this(cardType, pageNum, pageSize);
        this.cardNo = cardNo;
        this.mtType = mtType;
    }
}

package com.priberix.mine.request.card;

import com.priberix.framework.network.http.ApiParam;

/**
 * Unbinds a card from the card bag: the card's id and its type.
 */
public class CardUnbindParams extends ApiParam {
    public String id;
    public Integer cardType;

    public CardUnbindParams(String id, Integer cardType) {
        this.id = id;
        this.cardType = cardType;
    }
}

package com.wm.priberix.business.dto.cardbag;

import com.priberix.framework.network.http.BasePo;

/**
 * A kind of card in the card bag: its title, text and picture, the page it opens, and its total
 * (totalType 0: a balance in fen, 1: a number of cards) with the top-up link.
 */
public class PackCardInfo extends BasePo {
    public String cardTitle;
    public String cardContext;
    public String cardImg;
    public String cardUrl;
    public int totalType;
    public String totalTitle;
    public long totalBalance;
    public int totalCount;
    public String countText;
    public String rechargeImg;
    public String rechargeUrl;
}

/*
 * Checkout block offering to buy a virtual card. It holds whether the card is bought, its amount
 * as text and the info texts and usage rule. It also holds the authorisation text with its
 * highlighted link and agreement URL. It ranks in the number-pro group.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

/**
 * 买返模块：购买虚拟卡
 */
public class Buycard implements INoConfuse, CheckoutModule {
    public boolean buyVirtualCard;
    public String buyVirtualCardAmount;
    public String url;
    public String pureFullContent;
    public String text;
    public String usageRule;
    public String cardAuthorized;
    public String cardAuthorizedText;
    public String cardAuthorizedUrlHighlight;
    public String cardAuthorizedDealUrl;
    public int rank;

    @Override
    public int getMoudleRank() {
        return rank;
    }

    @Override
    public int getGroupType() {
        return Modules.MOUDLE_GROUP_TYPE_NUMBERPRO;
    }
}

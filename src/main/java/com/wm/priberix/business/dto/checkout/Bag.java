/*
 * Checkout block offering an eco bag: its title, description, price text and whether it is chosen.
 * It forms its own bag group and is ordered by rank.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

/**
 * 环保袋模块
 */
public class Bag implements INoConfuse, CheckoutModule {
    public String title;
    public String desc;
    public String amountContent;
    public boolean check;
    public int rank;

    @Override
    public int getMoudleRank() {
        return rank;
    }

    @Override
    public int getGroupType() {
        return Modules.MOUDLE_GROUP_TYPE_BAG;
    }
}

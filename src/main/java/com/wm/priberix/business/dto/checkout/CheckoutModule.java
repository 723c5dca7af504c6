package com.wm.priberix.business.dto.checkout;

/**
 * A block of the checkout page: Modules sorts the blocks by rank and groups them by type.
 */
public interface CheckoutModule {

    int getMoudleRank();

    /** One of the Modules.MOUDLE_GROUP_TYPE_* ids. */
    int getGroupType();
}

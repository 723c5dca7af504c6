package com.wm.priberix.pages.shopcart;

import android.view.View;

import com.priberix.framework.databury.ThrdStatisticsAPI;

/**
 * A tap on the cart's address header opens the address choice.
 */
final class AddressClickListener implements View.OnClickListener {

    private final ShopcartPage page;

    AddressClickListener(ShopcartPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.forward("app://DMSelectAddressPage?@animate=pushtop&mEnterType=1");
        ThrdStatisticsAPI.onEvent(page.getContext(), "cart_address");
    }
}

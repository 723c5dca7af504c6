/*
 * Handles a count change from a ChooseCountView for a PreBuyWareView: the count is stored on the
 * view's current ware and shown again in its count view, and nothing happens while no ware is
 * bound.
 */
package com.wm.priberix.views.homepage.scan;

import com.wm.priberix.cart.view.ChooseCountView;

/**
 * 预购商品数量改变：数量记到商品上，数量框显示新数量。
 */
class PreBuyWareCountListener implements ChooseCountView.OnCountListener {

    private final PreBuyWareView view;

    PreBuyWareCountListener(PreBuyWareView view) {
        this.view = view;
    }

    @Override
    public void countResult(int count) {
        if (view.ware == null) {
            return;
        }
        view.ware.setCount(count);
        view.countView.setNumber(10000, count);
    }
}

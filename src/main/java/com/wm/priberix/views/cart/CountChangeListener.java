package com.wm.priberix.views.cart;

import com.wm.priberix.business.dto.cart.RespCartWare;

/**
 * A cart row's count view: the new count goes on the ware (the edit count while editing) and the
 * row's listener gets the count it had before.
 */
final class CountChangeListener implements ChooseCountView.OnCountChangeListener {

    private final CartWareView view;

    CountChangeListener(CartWareView view) {
        this.view = view;
    }

    @Override
    public void onCountChange(int count, boolean isAdd) {
        RespCartWare ware = view.ware;
        if (ware == null) {
            return;
        }
        String oldCount;
        if (view.editing) {
            oldCount = String.valueOf(ware.editCount);
            ware.editCount = count;
        } else {
            oldCount = String.valueOf(ware.count);
            ware.count = count;
        }
        view.countView.setChooseValue(count);
        if (view.listener != null) {
            view.listener.onCountChanged(oldCount, true);
        }
    }
}

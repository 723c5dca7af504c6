/*
 * Opens the order screen through MyOrderMainActivity's actionToMyOrderMainAct helper, starting
 * from the fragment's activity with the argument 1.
 */
package com.wm.priberix.scan;

import android.view.View;

import com.wm.priberix.activity.my.MyOrderMainActivity;

/**
 * 线下条形码下的订单按钮：打开我的订单的扫码订单页（第二个 Tab）
 */
final class OrderClickListener implements View.OnClickListener {

    private final ScanMainFragment fragment;

    OrderClickListener(ScanMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MyOrderMainActivity.actionToMyOrderMainAct(fragment.activity, 1);
    }
}

/*
 * Click handler for a cart mode row's selection area: it flips the CartModeView's checkbox itself
 * and then tells that view's listener the new state.
 */
package com.wm.priberix.cart.view;

import android.view.View;

/**
 * 购物车模式行的选择区域点击：切换选择框并通知模式选中状态变化
 */
class ModeSelectClickListener implements View.OnClickListener {

    private final CartModeView modeView;

    ModeSelectClickListener(CartModeView modeView) {
        this.modeView = modeView;
    }

    @Override
    public void onClick(View v) {
        // The new state is computed before setting, so the listener receives the state the box now
        // shows; with no listener the box is only toggled.
        boolean isChecked = !modeView.selectCheckBox.isChecked();
        modeView.selectCheckBox.setChecked(isChecked);
        if (modeView.modeStateChangeListener != null) {
            modeView.modeStateChangeListener.onModeStateChanged(isChecked);
        }
    }
}

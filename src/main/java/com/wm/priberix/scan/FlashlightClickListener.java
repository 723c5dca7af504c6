/*
 * Toggles the flash: each click asks the fragment for the opposite of its current flashOn state.
 */
package com.wm.priberix.scan;

import android.view.View;

/**
 * 开关闪光灯
 */
final class FlashlightClickListener implements View.OnClickListener {

    private final ScanMainFragment fragment;

    FlashlightClickListener(ScanMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.setFlashlight(!fragment.flashOn);
    }
}

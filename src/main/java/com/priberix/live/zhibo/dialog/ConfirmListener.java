package com.priberix.live.zhibo.dialog;

/**
 * The confirm button of a live dialog was clicked.
 */
public interface ConfirmListener {
    void onConfirmClick();
}

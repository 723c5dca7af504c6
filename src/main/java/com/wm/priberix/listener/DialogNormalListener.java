/*
 * Three button callbacks for a left, center and right dialog button.
 */
package com.wm.priberix.listener;

public interface DialogNormalListener {
    void onLeftListener();

    void onCenterListener();

    void onRightListener();
}

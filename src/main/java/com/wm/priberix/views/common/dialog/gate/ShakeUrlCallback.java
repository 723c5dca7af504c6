/*
 * Callback with one method that takes no arguments and returns nothing.
 */
package com.wm.priberix.views.common.dialog.gate;

public interface ShakeUrlCallback {
    void onForwardShakeUrl();
}

/*
 * A one-method listener: onSubmit, with no arguments and no result.
 */
package com.priberix.setting.view.code.listener;

public interface OnSubmitListener {
    void onSubmit();
}

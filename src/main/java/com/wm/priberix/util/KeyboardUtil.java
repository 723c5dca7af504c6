/*
 * Wraps InputMethodManager to hide, show or toggle the soft keyboard for a given context.
 */
package com.wm.priberix.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {

    public static void hideKeyboard(Context ct){
        InputMethodManager imm = (InputMethodManager) ct.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so when the keyboard is hidden this call can
        // show it instead of hiding it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Hides the keyboard that the given view's window shows.
     */
    public static void hideKeyboard(Context ct, View view){
        InputMethodManager imm = (InputMethodManager) ct.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Context ct, EditText et){
        InputMethodManager imm = (InputMethodManager) ct.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard as an implicit request, which the system may
        // decline.
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }
    public static void switchKeyboardState(Context ct, EditText et ){
        InputMethodManager im = (InputMethodManager) ct.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles only while the input method is active; otherwise the call does nothing.
        if(im.isActive()){
            im.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}

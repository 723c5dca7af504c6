/* Stand-in for the UnionPay TSM SDK's safety keyboard, which no registry serves: only the listeners and state that its
   message callback (UPSaftyKeyboard$1, among the app's sources) reaches. No secure input is offered here. */
package com.unionpay.tsmservice.widget;

public class UPSaftyKeyboard {
    public interface OnShowListener {
        void onShow();
    }

    public interface OnHideListener {
        void onHide();
    }

    public interface OnEditorChangeListener {
        void onEditorChanged(int editorId);
    }

    OnShowListener onShowListener;
    OnHideListener onHideListener;
    OnEditorChangeListener onEditorChangeListener;
    int editorId;
    boolean showing;

    /** The keyboard is gone once its hide has been told. */
    static void access$7700(UPSaftyKeyboard keyboard) {
        keyboard.showing = false;
    }
}

package com.symetor.framework.ui.widget;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

/**
 * 对话框按钮的回调：各按钮的点击处理（CcbDialog$N）把对话框和其中的勾选框、输入框、提示文字交给这些回调。
 */
public class CcbDialog {

    public interface OnClickListenerDelegate {
        void clickDelegate(Dialog dialog);
    }

    public interface OnClickListenerDelegateWithCheckBox {
        void clickDelegate(Dialog dialog, CheckBox checkBox);
    }

    public interface OnClickListenerDelegateWithEditText {
        void clickDelegate(Dialog dialog, EditText editText);
    }

    public interface OnClickListenerDelegateWithEditTextAndTextView {
        void clickDelegate(Dialog dialog, EditText editText, CcbTextView textView);
    }
}

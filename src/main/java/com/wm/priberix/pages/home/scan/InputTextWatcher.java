package com.wm.priberix.pages.home.scan;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.wm.priberix.R;

/**
 * The smart-go code input: a non-blank text enables the confirm button and shows the delete icon;
 * a blank one (whitespace only counts as blank) disables and hides them again.
 */
class InputTextWatcher implements TextWatcher {

    private final SmartGoInputCodeView view;

    InputTextWatcher(SmartGoInputCodeView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean empty = TextUtils.isEmpty(s.toString().trim());
        view.mSureBTN.setEnabled(!empty);
        view.mSureBTN.setTextColor(view.getResources().getColor(empty
                ? R.color.scan_title_text_color : R.color.scan_manualinput_enable_text_color));
        view.mManualInputDeleteIV.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

/*
 * Keeps the clear icon and the confirm button in step with whether the manual code field holds any
 * text, reacting to every change in onTextChanged; the before and after hooks do nothing.
 */
package com.wm.priberix.pages.home.scan.wares;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.wm.priberix.R;

/**
 * 手动输入商品码：有内容时显示清除图标、可以确认；清空后恢复
 */
class ManualInputTextWatcher implements TextWatcher {

	private final WaresInputFragment fragment;

	ManualInputTextWatcher(WaresInputFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		boolean hasText = s.length() > 0;
		// INVISIBLE rather than GONE keeps the icon's space, so the row does not shift as text
		// comes and goes.
		fragment.mManualInputDeleteIV.setVisibility(hasText ? View.VISIBLE : View.INVISIBLE);
		fragment.mSureBTN.setEnabled(hasText);
		// Example: deleting the last character gives length 0, which disables the button and gives
		// it the title text color.
		fragment.mSureBTN.setTextColor(fragment.getResources().getColor(
				hasText ? R.color.scan_text_sure_color : R.color.scan_title_text_color));
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}

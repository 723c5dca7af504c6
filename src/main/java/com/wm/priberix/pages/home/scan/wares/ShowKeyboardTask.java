/*
 * Opens the soft keyboard on the manual code field when run, but only while the fragment is still
 * added to its activity.
 */
package com.wm.priberix.pages.home.scan.wares;

import com.wm.priberix.business.util.KeyboardUtil;

/**
 * 开启软键盘，输入框已取得焦点之后
 */
class ShowKeyboardTask implements Runnable {

	private final WaresInputFragment fragment;

	ShowKeyboardTask(WaresInputFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.isAdded()) {
			KeyboardUtil.showKeyboard(fragment.getActivity(), fragment.mManualInputET);
		}
	}
}

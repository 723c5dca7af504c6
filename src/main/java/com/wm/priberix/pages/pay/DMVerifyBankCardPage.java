/*
 * Holds public fields for a card's name, number and logo URL. Both the action-bar back arrow and
 * the back key route to `interceptBack`, which has no statements, and the back-key path returns
 * false.
 */
package com.wm.priberix.pages.pay;

import android.content.Context;
import android.view.View;

import com.priberix.framework.BasePage;
import com.priberix.framework.views.CustomActionBar;

public class DMVerifyBankCardPage extends BasePage {

	public String bankCardName;
	public String bankCardNum;
	public String bankCardLogoUrl;

	private CustomActionBar mCustomActionBar;

	public DMVerifyBankCardPage(Context context) {
		super(context);
	}

	@Override
	public View getActionBarView() {
		return mCustomActionBar;
	}

	@Override
	public void onPageInit() {
		super.onPageInit();
		mCustomActionBar.setBackListener(new CustomActionBar.BackListener() {
			@Override
			public void back() {
				interceptBack();
			}
		});
	}



	/**
	 * Returns false after `interceptBack` runs, the same as the arrow path.
	 */
	@Override
	public boolean onEnableBackPressed() {
		interceptBack();
		return false;
	}

	private void interceptBack() {

	}
}

/*
 * Lets the user edit their nickname. onPageInit fills the field with the current nickname from
 * UserManager and passes back and submit handling to ChangeNickBackListener and
 * ChangeNickSubmitListener, each given this page.
 */
package com.wm.priberix.pages.mine.user;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.views.common.CustomActionBar;

public class MyInfoChangeNickPage extends BasePage {
	
	private CustomActionBar mActionBar;
	private TextView btnSubmit;
	
	EditText etNick;

	public MyInfoChangeNickPage(Context context) {
		super(context);
	}

	@Override
	public View getActionBarView() {
		return mActionBar;
	}

	@Override
	public void onPageInit() {
		// Reads the stored user info directly, so that info must exist when the page initialises.
		etNick.setText(UserManager.getInstance().getUserInfo().nickname);
		mActionBar.setBackListener(new ChangeNickBackListener(this));
		
		btnSubmit.setOnClickListener(new ChangeNickSubmitListener(this));
	}
}

/*
 * Shared base for the coupon screens. onCreate inflates the layout from getLayoutResId, then
 * styles the toolbar and makes it the action bar with an up arrow. The options menu comes from a
 * shared menu resource, and its first item goes to makeRightMenu, which subclasses override; by
 * default it only blanks the title. setUserManual stores a guide title and content and shows the
 * toolbar's right text view. Tapping the address_save item calls showInstruction, which opens a
 * dialog only when content was stored.
 */
package com.wm.priberix.activity;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.base.PriberixActivity;
import com.wm.priberix.view.MyNormalDialog;

/**
 * 优惠券的基类
 */
public abstract class CouponBaseActivity extends PriberixActivity {

	/**
	 * Optional dialog title; when it is empty, showInstruction falls back to coupon_title.
	 */
	protected String mUserManualTitle = null;
	protected String mUserManual;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The subclass layout must contain a view with id toolbar, because initTitle uses it
		// without a null check.
		setContentView(getLayoutResId());
		initTitle();
	}

	protected abstract int getLayoutResId();

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.coupon_title);
		toolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
		toolbar.setTitleTextColor(getResources().getColor(R.color.text_black_normal));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.create_save_address_menu, menu);
		// Only the first item of the inflated menu is customised.
		MenuItem item = menu.getItem(0);
		if (item != null) {
			makeRightMenu(item);
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * 重置右边的Menu按钮
	 * 
	 * @param item 要重置的menu
	 */
	protected void makeRightMenu(MenuItem item) {
		if (item != null) {
			item.setTitle("");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b = true;
		// The address_save id is reused here as the coupon guide entry.
		if (item.getItemId() == R.id.address_save) { // 显示优惠券使用规范
			showInstruction();
		} else if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		} else {
			b = super.onOptionsItemSelected(item);
		}
		return b;
	}

	public void setUserManual(String title, String content) {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView rightTV = (TextView) toolbar.findViewById(R.id.address_save);
		// Null or empty content hides the right text and leaves the stored fields untouched, so a
		// guide set earlier is kept.
		if (TextUtils.isEmpty(content)) {
			rightTV.setVisibility(View.GONE);
		} else {
			rightTV.setVisibility(View.VISIBLE);
			rightTV.setText(getString(R.string.coupon_guide));
			mUserManual = content;
			mUserManualTitle = title;
		}
	}

	protected void showInstruction() {
		// With no stored content a tap on the guide item does nothing.
		if (!TextUtils.isEmpty(mUserManual)) {
			MyNormalDialog dialog = new MyNormalDialog(this);
			if (TextUtils.isEmpty(mUserManualTitle)) {
				dialog.setmTitle(R.string.coupon_title);
			} else {
				dialog.setTitle(mUserManualTitle);
			}
			dialog.isHintTwoBtnLin(true, 0, 0, R.string.invoice_title_pop_btn);
			dialog.setContent(mUserManual);
			dialog.show();
		}
	}
}

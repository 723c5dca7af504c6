/*
 * Shows a subclass full-screen over Main and runs its onCreate once the XML view has loaded. show
 * adds the overlay only while it has no parent at all, and dismiss removes it from Main. The
 * loading methods replace ShareBasePage's versions with a lazily created, transparent
 * ProgressDialog that uses the common_progressdialog_2 layout.
 */
package com.wm.priberix.views.common.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.wm.priberix.R;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.main.ShareBasePage;

/**
 * Same overlay pattern as XMLViewDialog, but built on ShareBasePage (its share managers and share
 * sheet), whose loading-dialog methods it overrides.
 */
public abstract class XMLViewShareDialog extends ShareBasePage {
	private FrameLayout.LayoutParams layoutParams;
	private ProgressDialog mProgressDialog;
	
	public XMLViewShareDialog(Context context) {
		super(context);
	}
	
	@Override
	public void onXMLViewLoaded() {
		super.onXMLViewLoaded();
		onCreate();
	}
	
	public void show() {
		if (layoutParams == null) {
			layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		}
		// Skips adding when the view is already attached anywhere, since adding a view that has a
		// parent throws.
		if (getParent() == null)
			Main.getInstance().addView(this, layoutParams);
	}
	
	public void dismiss() {
		Main.getInstance().removeView(this);
	}

	@Override
	public void showLoadingDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(getContext());
			mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		if (!mProgressDialog.isShowing()) {
			// Content is set after show so that the ProgressDialog's default layout, built while
			// showing, does not replace it.
			mProgressDialog.show();
			View view = LayoutInflater.from(getContext()).inflate(R.layout.common_progressdialog_2, null);
			mProgressDialog.setContentView(view);
		}
	}

	@Override
	public void dismissLoadingDialog() {
		// Safe to call when the dialog was never created or is already hidden.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	public abstract void onCreate();
}

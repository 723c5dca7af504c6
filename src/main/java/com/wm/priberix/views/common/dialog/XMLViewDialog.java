/*
 * An abstract Page that acts as a full-screen overlay on Main: show adds it with match-parent
 * params, and dismiss removes it. Subclasses set themselves up in onCreate, which runs after the
 * page's XML view has loaded. It also owns a lazily created, transparent ProgressDialog used as a
 * loading indicator.
 */
package com.wm.priberix.views.common.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.priberix.gabridge.page.Page;
import com.wm.priberix.R;
import com.wm.priberix.pages.main.Main;

public abstract class XMLViewDialog extends Page {
	private FrameLayout.LayoutParams layoutParams;
	private ProgressDialog mProgressDialog;
	
	public XMLViewDialog(Context context) {
		this(context, null);
	}
	
	public XMLViewDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onXMLViewLoaded() {
		super.onXMLViewLoaded();
		// Called after super so that the loaded XML views exist when the subclass sets them up.
		onCreate();
	}
	
	public void show() {
		// Returns early if already attached to Main, so repeated show calls do not add the view a
		// second time.
		if (getParent() == Main.getInstance()) {
			return;
		}
		if (layoutParams == null) {
			layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		}
		Main.getInstance().addView(this, layoutParams);
	}
	
	public void dismiss() {
		Main.getInstance().removeView(this);
	}
	
	public void showLoadingDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(getContext());
			// The transparent background leaves only the custom layout visible.
			mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
			// The custom content is set after show because ProgressDialog builds its default
			// layout while showing, which would replace a view set earlier.
			View view = LayoutInflater.from(getContext()).inflate(R.layout.common_progressdialog_2, null);
			mProgressDialog.setContentView(view);
		}
	}
	
	public void dismissLoadingDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	
	public abstract void onCreate();
}

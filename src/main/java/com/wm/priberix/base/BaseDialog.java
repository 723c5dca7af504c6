/*
 * Builds a custom-laid-out alert dialog with an optional title, a caller-supplied content view and
 * up to two buttons. The constructor inflates the layout and looks up its views once; the setters
 * then fill in and show them. A divider between the buttons appears only when both are visible.
 * The inflated root is installed as the content only when the dialog is shown.
 */
package com.wm.priberix.base;

import android.content.Context;
import androidx.appcompat.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.util.StringUtil;

public class BaseDialog extends AlertDialog {

	private View viewRoot;
	private TextView mTitle;
	private TextView button1, button2;
	private LinearLayout ll_button;
	private LinearLayout llContainer;

	private View line;
	private View v_btn_div, v_btn_line;

	public BaseDialog(Context context) {
		super(context, R.style.base_alertdialog_style);
		viewRoot = View.inflate(context, R.layout.base_dialog, null);
		mTitle = (TextView) viewRoot.findViewById(R.id.tv_title);
		line = viewRoot.findViewById(R.id.line);
		llContainer = (LinearLayout) viewRoot.findViewById(R.id.llContainer);
		ll_button = (LinearLayout) viewRoot.findViewById(R.id.ll_button);
		v_btn_div = viewRoot.findViewById(R.id.v_btn_div);
		v_btn_line = viewRoot.findViewById(R.id.v_btn_line);

		button1 = (TextView) viewRoot.findViewById(R.id.btn1);
		button2 = (TextView) viewRoot.findViewById(R.id.btn2);

		// Both buttons start hidden, so a button appears only once its setter is called.
		button1.setVisibility(View.GONE);
		button2.setVisibility(View.GONE);
	}

	@Override
	public void show() {
		super.show();
		// AlertDialog installs its own layout when it is first shown, so the custom root is set
		// after super.show(); set earlier, it would be replaced.
		setContentView(viewRoot);
	}

	public void setDialogPadding() {
		// applyDimension turns dp into pixels and the cast truncates, e.g. at density 2.0 this
		// gives 24 px vertically and 40 px horizontally.
		int paddingTopBottom = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources()
						.getDisplayMetrics());

		int paddingLeftRight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 20, getContext().getResources()
						.getDisplayMetrics());
		viewRoot.setPadding(paddingLeftRight, paddingTopBottom,
				paddingLeftRight, paddingTopBottom);
	}

	public void setButtonContainerPadding() {
		int padding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 15, getContext().getResources()
						.getDisplayMetrics());
		// The bottom padding is zero, so only the top and sides get the 15 dp inset.
		ll_button.setPadding(padding, padding, padding, 0);
	}

	public void setTitle(String title) {
		if (!StringUtil.isEmpty(title)) {
			line.setVisibility(View.VISIBLE);
			mTitle.setText(title);
			mTitle.setVisibility(View.VISIBLE);
		} else {
			// An empty title hides only the line; the title view keeps whatever visibility it
			// already had.
			line.setVisibility(View.GONE);
		}
	}

	public void setContainerView(View view) {
		// Views are appended, so each call adds another child rather than replacing the previous
		// one.
		llContainer.addView(view);
		llContainer.setVisibility(View.VISIBLE);
	}

	public void setLeftButton(int resId, String str, View.OnClickListener l) {
		button1.setBackgroundResource(resId);
		button1.setText(str);
		button1.setVisibility(View.VISIBLE);
		// A null listener keeps any listener set before.
		if (l != null) {
			button1.setOnClickListener(l);
		}
		// The divider depends on the other button being visible at the time of this call, so with
		// both buttons it appears only on the second setter call.
		if (button2.getVisibility() == View.VISIBLE) {
			v_btn_div.setVisibility(View.VISIBLE);
			v_btn_line.setBackgroundResource(R.color.red);
		} else {
			// Resource id 0 removes the background.
			v_btn_line.setBackgroundResource(0);
			v_btn_div.setVisibility(View.GONE);
		}
	}

	public void setLeftButton(String str, View.OnClickListener l) {
		setLeftButton(R.drawable.btn_red, str, l);
	}

	public void setLeftButtonColor(int resId) {
		if (button1 != null) {
			// The value goes to setTextColor, so it must be an ARGB color value, not a resource
			// id.
			button1.setTextColor(resId);
		}
	}

	public void setRightButton(int resId, String str, View.OnClickListener l) {
		button2.setBackgroundResource(resId);
		button2.setText(str);
		button2.setVisibility(View.VISIBLE);
		if (l != null) {
			button2.setOnClickListener(l);
		}
		if (button1.getVisibility() == View.VISIBLE) {
			v_btn_div.setVisibility(View.VISIBLE);
			v_btn_line.setBackgroundResource(R.color.red);
		} else {
			v_btn_line.setBackgroundResource(0);
			v_btn_div.setVisibility(View.GONE);
		}
	}

	public void setRightButton(String str, View.OnClickListener l) {
		setRightButton(R.drawable.btn_red, str, l);
	}

	public void setRightButtonColor(int resId) {
		if (button2 != null) {
			button2.setTextColor(resId);
		}
	}

}

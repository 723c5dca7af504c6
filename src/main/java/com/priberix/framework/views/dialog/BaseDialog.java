/*
 * Builds an alert dialog from one shared layout with a title, a content container and up to two
 * bottom buttons split by a divider. The constructor inflates the layout and hides both buttons.
 * The setters fill in the parts, and show() installs the inflated root as the window content only
 * after the dialog is shown. When exactly one button is visible, show() hides the divider and
 * gives that button the single-button background; otherwise the divider is shown. Subclasses put
 * their own view in the container through setContainerView.
 */
package com.priberix.framework.views.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.R;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.views.dialog.manager.DMAlertDialog;

/**
 * 基础的 Dialog class
 * <p>
 * 内部构成:一个标题、内容容器，以及底部两个button容器和分隔线.</p>
 */
public class BaseDialog extends DMAlertDialog {

	protected LinearLayout llContainer;
	private TextView mTitle;
	private TextView button1, button2;
	private LinearLayout ll_button;
	/**
	 * v_btn_div separates the two buttons and is managed by show() and the button setters;
	 * v_btn_line is toggled only by setViewButtonDividerLine.
	 */
	public View v_btn_div, v_btn_line;
	private View viewRoot;
	private static final String TAG = "BaseDialog";
	/**
	 * Kept for the AndroidUtil.canShowDialog check in show().
	 */
	private Context mContext;

	public BaseDialog(Context context) {
		super(context, R.style.base_alertdialog_style);
		mContext = context;
		// Inflated with no parent; it only becomes the window content in show().
		viewRoot = View.inflate(context, R.layout.framework_dialog_base, null);
		mTitle = (TextView) viewRoot.findViewById(R.id.tv_title);
		llContainer = (LinearLayout) viewRoot.findViewById(R.id.llContainer);
		ll_button = (LinearLayout) viewRoot.findViewById(R.id.ll_button);
		v_btn_div = viewRoot.findViewById(R.id.v_btn_div);
		v_btn_line = viewRoot.findViewById(R.id.v_btn_line);
		button1 = (TextView) viewRoot.findViewById(R.id.btn1);
		button2 = (TextView) viewRoot.findViewById(R.id.btn2);
		button1.setVisibility(View.GONE);
		button2.setVisibility(View.GONE);
	}

	@Override
	public void show() {
		// Returns without showing anything when AndroidUtil.canShowDialog rejects the stored
		// context.
		if (!AndroidUtil.canShowDialog(mContext)) {
			return;
		}
		super.show();
		// Set after super.show() on every call, so the window always shows this root view.
		getWindow().setContentView(viewRoot);
		// Checks both directions of a lone visible button; if both or neither are visible, the
		// else branch shows the divider.
		if (button1.getVisibility() == View.VISIBLE && button2.getVisibility() != View.VISIBLE) {
			v_btn_div.setVisibility(View.GONE);
			button1.setBackgroundResource(R.drawable.framework_selector_dialog_common_bottom_btn);
		} else if(button2.getVisibility() == View.VISIBLE && button1.getVisibility() != View.VISIBLE){
			v_btn_div.setVisibility(View.GONE);
			button2.setBackgroundResource(R.drawable.framework_selector_dialog_common_bottom_btn);
		}else {
			v_btn_div.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置dialog 的padding
	 */
	public void setDialogPadding(){
		// 12dp top and bottom and 20dp left and right, converted to pixels by display density and
		// truncated by the cast; at density 2.0 that is 24px and 40px.
		int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, getContext().getResources().getDisplayMetrics());
		int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, getContext().getResources().getDisplayMetrics());
		viewRoot.setPadding(right, top, right, top);

	}

	public void setButtonContainerPadding(){
		// 15dp on the left, top and right and none at the bottom; at density 3.0 that is 45px.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0f, getContext().getResources().getDisplayMetrics());
		ll_button.setPadding(padding, padding, padding, 0);
	}

	public void setBottomPaddingTopAndBottom(float padding){
		if(button1 == null || button2 == null){
			return;
		}
		// The dp argument is reused to hold the pixel value, truncated by the cast; for example, 8
		// at density 2.5 gives 20px top and bottom on each button, with no horizontal padding.
		padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, getContext().getResources().getDisplayMetrics());
		button1.setPadding(0, (int) padding, 0, (int) padding);
		button2.setPadding(0, (int) padding, 0, (int) padding);
	}

	/**
	 * Null or empty titles are ignored and the current title and visibility stay unchanged;
	 * hideTitle is the way to hide it.
	 */
	public void setTitle(String title) {
		if(!TextUtils.isEmpty(title)) {
			mTitle.setText(title);
			mTitle.setVisibility(View.VISIBLE);
		}
	}

	public void hideTitle() {
		mTitle.setVisibility(View.GONE);
	}

	public void setContainerView(View view) {
		// Clearing first makes each call replace the previous content instead of stacking views.
		llContainer.removeAllViews();
		llContainer.addView(view);
		llContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * A resId of 0 or less keeps the current background, and the public overload passes -1. A null
	 * listener leaves any earlier listener in place. The divider follows whether the right button
	 * is already visible, so the two buttons can be set in either order.
	 */
	private void setLeftButton(int resId, String text, View.OnClickListener listener) {
		if(resId > 0) {
			button1.setBackgroundResource(resId);
		}
		button1.setText(text);
		button1.setVisibility(View.VISIBLE);
		if (listener != null) {
			button1.setOnClickListener(listener);
		}
		if (button2.getVisibility() == View.VISIBLE) {
			v_btn_div.setVisibility(View.VISIBLE);
		} else{
			v_btn_div.setVisibility(View.GONE);
		}
	}

	public void setLeftButton(String text, View.OnClickListener listener) {
		setLeftButton(-1, text, listener);
	}

	public void setLeftButtonColor(int color) {
		if(button1 != null) {
			button1.setTextColor(color);
		}
	}

	public void setLeftButtonBackgroundColor(int color) {
		if(button1 != null) {
			button1.setBackgroundColor(color);
		}
	}

	public void setLeftButtonBackgroundDrawable(int res) {
		if(button1 != null) {
			button1.setBackground(getContext().getResources().getDrawable(res));
		}
	}

	/**
	 * Mirrors setLeftButton for button2, with the divider following whether the left button is
	 * visible.
	 */
	private void setRightButton(int resId, String text, View.OnClickListener listener) {
		if(resId > 0) {
			button2.setBackgroundResource(resId);
		}
		button2.setText(text);
		button2.setVisibility(View.VISIBLE);
		if (listener != null) {
			button2.setOnClickListener(listener);
		}
		if (button1.getVisibility() == View.VISIBLE) {
			v_btn_div.setVisibility(View.VISIBLE);
		} else {
			v_btn_div.setVisibility(View.GONE);
		}
	}

	/**
	 * Visibility and background change together: color_divider when shown, transparent when
	 * hidden.
	 */
	public void setViewButtonDividerLine(boolean flag) {
		v_btn_line.setVisibility(flag ? View.VISIBLE : View.GONE);
		v_btn_line.setBackgroundResource(flag ? R.color.color_divider : android.R.color.transparent);
	}

	public void setRightButton(String text, View.OnClickListener listener) {
		setRightButton(-1, text, listener);
	}

	public void setRightButtonColor(int color) {
		if(button2 != null) {
			button2.setTextColor(color);
		}
	}

	public void setRightButtonBackgroundColor(int color) {
		if(button2 != null) {
			button2.setBackgroundColor(color);
		}
	}

	public void setRightButtonBackgroundDrawable(int res) {
		if(button2 != null) {
			button2.setBackground(getContext().getResources().getDrawable(res));
		}
	}
}

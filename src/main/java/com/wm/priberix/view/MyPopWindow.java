/*
 * Builds a full-screen popup for the add-to-shopping case. It has a panel that animates in, a
 * radio group that calls MainActivity.startAction with index 0 to 3, and a background that closes
 * the popup when tapped. Any type other than ShowTypePop.ADDSHOPPING, INVOICEDETAIL included,
 * leaves the popup without content.
 */
package com.wm.priberix.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.wm.priberix.R;
import com.wm.priberix.activity.MainActivity;

public class MyPopWindow extends PopupWindow implements View.OnClickListener {
	RadioGroup radioGroup;
	private LinearLayout childView;
	private LinearLayout linBg;
	private View mainView;
	private Activity activity;

	public MyPopWindow(final Activity activity, String type) {
		super(activity);
		this.activity = activity;
		// Calling equals on the constant means a null type is simply not matched rather than
		// throwing.
		if (ShowTypePop.ADDSHOPPING.equals(type)) {
			showAddShopping();
		}
	}

	
	/**
	 * 商品详情使用
	 * */
	private void showAddShopping() {
		mainView = LayoutInflater.from(activity).inflate(R.layout.addshopdetail_pop, null);
		childView = (LinearLayout) mainView.findViewById(R.id.lin_child_more);
		linBg = (LinearLayout) mainView.findViewById(R.id.lin_bg);
		setContentView(mainView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置动画效果
		setAnimationStyle(R.style.AnimTools);
		// startAnimation is called here, during construction, before the popup is shown.
		showMore(childView);
		// 这个点好重要, 点击外面可以关闭
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		radioGroup = (RadioGroup) mainView.findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// OnCheckedChangeListener fires only when the selection changes, so tapping the
				// button that is already checked does nothing; ids outside the four cases are
				// ignored.
				switch (checkedId) {
				case R.id.radio0:
					MainActivity.startAction(activity, 0);
					break;
				case R.id.radio1:
					MainActivity.startAction(activity, 1);
					break;
				case R.id.radio2:
					MainActivity.startAction(activity, 2);
					break;
				case R.id.radio3:
					MainActivity.startAction(activity, 3);
					break;
				}
			}
		});
		// Because the popup fills the screen, taps outside the panel land on lin_bg, whose click
		// dismisses the popup; losing focus also dismisses it.
		linBg.setOnClickListener(this);
		getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					dismiss();
				}
			}
		});
	}

	/**
	 * 显示动画
	 * */
	private void showMore(View childView) {
		Animation ani = null;
		ani = AnimationUtils.loadAnimation(activity, R.anim.view_y_scale_animation);
		childView.setVisibility(View.VISIBLE);
		childView.startAnimation(ani);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_bg:
			dismiss();
			break;

		default:
			break;
		}
	}
	
	public interface ShowTypePop {
		String INVOICEDETAIL = "invoicedetail";
		String ADDSHOPPING = "addshopping";
	}

}

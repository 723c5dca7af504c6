/*
 * Renders one cart group header from a RespCartTypeGroup: a title, an optional divider, an expand
 * or collapse icon and, in edit mode, a select checkbox instead of the display view. ButterKnife
 * binds views and click methods after the layout is inflated, and setData fills them. Clicks flip
 * the group's expand flag or the checkbox and report the new value to OnGroupActionListener.
 */
package com.wm.priberix.views.cart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.cart.RespCartTypeGroup;
import com.priberix.framework.databury.ThrdStatisticsAPI;

public class CartGroupView extends LinearLayout {

	@Bind(R.id.group_root_layout)		View mRootLayout;
	@Bind(R.id.group_divider_view)		View mHeaderDividerView;
	@Bind(R.id.group_title_tv)			TextView mTitleTV;
	@Bind(R.id.group_select_layout)		View mSelectLayout;
	@Bind(R.id.group_select_cb)			CheckBox mSelectCB;
	@Bind(R.id.group_show_view)			View mShowView;
	@Bind(R.id.group_expand_iv)			ImageView mExpandIV;
	
	private RespCartTypeGroup mGroup;
	private OnGroupActionListener mListener;
	
	public CartGroupView(Context context) {
		super(context);
		initView(context);
	}

	public CartGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.item_cart_group, this);
		// Binding must come after inflate, because the views are looked up among the children just
		// added.
		ButterKnife.bind(this, this);
	}

	@OnClick(R.id.group_select_layout)
	public void onSelectClicked(){
		// The checkbox is toggled by hand, and the value reported is its state after the toggle.
		mSelectCB.setChecked(!mSelectCB.isChecked());
		if(mListener != null){
			mListener.onSelectChanged(mSelectCB.isChecked());
		}
	}
	
	@OnClick(R.id.group_content_layout)
	public void onExpandClicked(){
		// Flips the flag on the group object itself, so a later setData with the same object keeps
		// it. mGroup is only set by setData for type 2, so that call must come first.
		mGroup.isExpand = !mGroup.isExpand;
		updateExpandIcon(mGroup.isExpand);
		if(mListener != null){
			mListener.onExpandChanged(mGroup.isExpand);
		}
		if(mGroup.isExpand){		// 首页购物车不可配送商品展开
			// The statistics event is sent only when the group opens, not when it closes.
			ThrdStatisticsAPI.onEvent(getContext(), "cart_unavailable_pull-down");
		}
	}
	
	/**
	 * 设置分组数据
	 * @param group			分组数据
	 * @param showDivider	是否显示header divider view
	 * @param editMode		是否处于编辑模式
	 * @param listener		分组事件监听接口
	 */
	public void setData(RespCartTypeGroup group, boolean showDivider,
						boolean editMode, OnGroupActionListener listener){
		// Any other type hides the whole root and leaves mGroup and mListener as they were.
		if(group.type == 2){
			// 只显示type=2的分组
			mRootLayout.setVisibility(View.VISIBLE);
			mGroup = group;
			mListener = listener;
			
			mTitleTV.setText(group.groupTitle);
			
			// 设置header divider
			if(showDivider){
				mHeaderDividerView.setVisibility(View.VISIBLE);
			}else{
				mHeaderDividerView.setVisibility(View.GONE);
			}
			
			updateExpandIcon(group.isExpand);

			// 根据模式判断是否需要显示选择view，或者显示view
			if(editMode){
				mSelectLayout.setVisibility(View.VISIBLE);
				mShowView.setVisibility(View.GONE);
			}else{
				mSelectLayout.setVisibility(View.GONE);
				mShowView.setVisibility(View.VISIBLE);
			}
			// The checked state is set in both modes, so it is already correct when edit mode
			// shows the checkbox.
			mSelectCB.setChecked(group.isEditChecked);
		}else{
			mRootLayout.setVisibility(View.GONE);
		}
	}

	private void updateExpandIcon(boolean isExpand) {
		if(isExpand){
			mExpandIV.setImageResource(R.drawable.store_expand_icon);
		}else{
			mExpandIV.setImageResource(R.drawable.store_collapse_icon);
		}
	}
	
	public interface OnGroupActionListener{
		public void onSelectChanged(boolean isCheck);
		public void onExpandChanged(boolean isExpand);
	}
	
}

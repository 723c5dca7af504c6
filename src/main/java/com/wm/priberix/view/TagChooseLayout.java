/*
 * Builds a row of indicator tabs inside an inflated top_choose_tab_layout container, where the
 * checked tab shows text on a selected background and the rest are blank on a normal one. The
 * shorter constructors chain to the three-argument one, which inflates and attaches the container
 * first, then loads the inflater, the shared params and both drawables. addTabCount depends on
 * that order for mInflater and mParams. Tabs are added, removed and checked by index, all on the
 * container's children rather than on this layout itself.
 */
package com.wm.priberix.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.util.DMLog;

/**
 * 导航对应的view
 */
@TargetApi(11)
public class TagChooseLayout extends LinearLayout {
	private static final String TAG = TagChooseLayout.class.getSimpleName();
	/** 执行文本显示的布局 */
	private LinearLayout mTopLayout ;
	
	/**
	 * One wrap-content params instance is shared by every tab added.
	 */
	private LayoutParams mParams ;
	private LayoutInflater mInflater ;
	private Drawable selecDrawable,norDrawable ;
	private Context mContext ;
 
	
	 public TagChooseLayout(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	        this.mContext = context ;
	        initView(context);
	        initData(context);
	 }

	
	public TagChooseLayout(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	
	public TagChooseLayout(Context context) {
		this(context,null);
	}
	
	private void initView(Context context){
		 DMLog.i(TAG, "initview");
		 // Inflated with a null root, then attached to this layout with default params.
		 mTopLayout  = (LinearLayout) inflate(context, R.layout.top_choose_tab_layout, null);
		 addView(mTopLayout);
	}
	
	private void initData(Context context){
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 mParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		  norDrawable = context.getResources().getDrawable(R.drawable.eia);
		 selecDrawable = context.getResources().getDrawable(R.drawable.page_number_sel);
	}
	 
	 
	 /**
	  * 为布局添加tab
	  */
	 public void addTabCount(int count){
		 // A count of 0 logs and returns; negative counts pass this check but the loop then runs
		 // zero times.
		 if(null == mTopLayout || count == 0){
				DMLog.e(TAG,"init or count value erro!");
				return ;
		 }
		 
		 
		 LinearLayout mLayout ;
		 
		 
		 for(int i = 0 ; i < count;i++){
				 mLayout  = (LinearLayout) mInflater.inflate(R.layout.single_circle_tag_layout, null, false);
				 // Inserting at index i puts new tabs before any existing children; with two tabs
				 // present, addTabCount(2) places the new pair at 0 and 1.
				 mTopLayout.addView(mLayout,i,mParams);
		 }
		 
		 DMLog.i(TAG,"添加view成功 : " + mTopLayout.getChildCount());
	 }
	 
	 /**
	  * 移除指定位置的内容
	  */
	 public void removeView(int index){
			if(null == mTopLayout){
				DMLog.e(TAG,"wrong init laoyut!");
				return ;
			}
			
			
			int size = mTopLayout.getChildCount();
			// With 3 children, index 2 is removed but index 3 is rejected, since 3 < 3 + 1.
			if(size < index + 1){
				Log.e(TAG, "out of child count!");
				return ;
			}
			
			mTopLayout.removeViewAt(index);
	 }
	 
	 /**
	  * 选中索引的布局显示背景
	  */
	 public void checkIndexView(int index,String text){
			if(null == mTopLayout){
				DMLog.e(TAG,"wrong init laoyut!");
				return ;
			}
			
			
			int size = mTopLayout.getChildCount();
			// Only size < index is rejected, so an index equal to size passes; with 3 children and
			// index 3, no tab matches and all are cleared.
			if(size < index){
				DMLog.e(TAG,"out of size");
				return ;
			}
 
			TextView tView = null ;
			LinearLayout.LayoutParams mpLayoutParams = null;
			for(int i = 0 ; i < size ; i++){
				  // Each child must be a LinearLayout holding the TextView tab_content, as
				  // inflated from single_circle_tag_layout.
				  tView =  (TextView) ((LinearLayout)mTopLayout.getChildAt(i)).findViewById(R.id.tab_content);
				  mpLayoutParams = (LinearLayout.LayoutParams) tView.getLayoutParams();
				  
				  if(i == index){
					  tView.setLayoutParams(mpLayoutParams);
					  tView.setText(text);
					  // The same two Drawable instances are set on every tab rather than a copy
					  // for each.
					  tView.setBackgroundDrawable(selecDrawable);
					  tView.setGravity(Gravity.CENTER);
				  }else{
					  tView.setText("");
					  tView.setBackgroundDrawable(norDrawable);
				  }
			}
	 }
}

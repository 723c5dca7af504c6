/*
 * Compound empty-state view that inflates its own layout into itself and keeps references to an
 * icon, a content text, a sub-content text, a button and a progress indicator. Callers configure
 * it only through the setters and getters, which forward to those children. Each setter does
 * nothing if its child was not found in the layout, so a layout without one of these ids does not
 * cause a crash.
 */
package com.wm.priberix.views.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.material.widget.CircularProgress;
import com.material.widget.PaperButton;
import com.wm.priberix.R;

public class TempEmptyView extends LinearLayout {

	private ImageView iconView;
	
	private TextView contentView;
	
	private TextView subContentView;
	
	private PaperButton button;
	
	@SuppressWarnings("unused")
	private LinearLayout contentLayout;
	
	private CircularProgress progress;


	public TempEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	public TempEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public TempEmptyView(Context context) {
		super(context);
		initViews();
	}
	
	private void initViews(){
		// Passing this as the root attaches the layout's children directly to this LinearLayout,
		// so the returned view is this view and the lookups below search its new children.
		View view = View.inflate(getContext(), R.layout.temp_empty_view, this);
		iconView = (ImageView) view.findViewById(R.id.iv_pic);
		contentView = (TextView) view.findViewById(R.id.tv_content);
		subContentView = (TextView) view.findViewById(R.id.tv_sub_content);
		button = (PaperButton) view.findViewById(R.id.paper_button);
		contentLayout = (LinearLayout) view.findViewById(R.id.view_empty_content);
		progress = (CircularProgress) view.findViewById(R.id.progress);
	}
	
	public void setImage(int resId){
		if(iconView != null)
			iconView.setImageResource(resId);
	}
	
	public void setContent(String content){
		if(contentView != null)
			contentView.setText(content);
	}
	
	public void setContent(int res){
		if(contentView != null)
			contentView.setText(res);
	}
	
	public void setSubContent(String content){
		if(subContentView != null)
			subContentView.setText(content);
	}

	public void setSubContent(int res){
		if(subContentView != null)
			subContentView.setText(res);
	}
	
	public void setPbText(String text){
		if(button != null)
			button.setText(text);
	}
	
	/**
	 * The getters return the child views themselves, so callers can change their text, style or
	 * listeners directly.
	 */
	public View getContentView(){
		return contentView;
	}
	
	public View getSubContentView(){
		return subContentView;
	}
	
	public View getPb(){
		return button;
	}
	
	/**
	 * Expects one of View.VISIBLE, View.INVISIBLE or View.GONE, and passes it to the button
	 * unchanged.
	 */
	public void setButtonVisible(int visibility){
		if(button != null)
			button.setVisibility(visibility);
	}
	
	public void setContentVisible(int visibility){
		if(contentView != null)
			contentView.setVisibility(visibility);
	}
	
	public void setSubContentVisible(int visibility){
		if(subContentView != null)
			subContentView.setVisibility(visibility);
	}
	
	/**
	 * Setting a listener replaces any listener set before, because the button keeps only one click
	 * listener.
	 */
	public void setRefreshButtonClickLinstener(OnClickListener listener) {
		if(button != null)
			button.setOnClickListener(listener);
	}

}

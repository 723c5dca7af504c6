/*
 * A tappable tile made of an image, a title, a red dot and an optional mark image. The constructor
 * inflates item_mine_img_and_text into this view and then binds the annotated fields, so the
 * setters work right after construction. A tap on the click area is passed to the listener given
 * by setListener, if one is set.
 */
package com.wm.priberix.pages.mine.user.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.MineFunctionInfo;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.util.DisplayUtils;

public class MineImgAndTextItem extends FrameLayout {

	@Bind(R.id.headBottomImageOne)
	NetImageView netImageView;
	@Bind(R.id.ivDotImageOne)
	ImageView ivDotImageOne;
	@Bind(R.id.headBottomTextOne)
	TextView titleTv;
	@Bind(R.id.onClickBtn)
	RelativeLayout onClickBtn;
	@Bind(R.id.ivMarkImageTwo)
	NetImageView ivMarkImage;

	/**
	 * Holds one listener at a time. Setting a new one replaces the old one, and null makes taps do
	 * nothing.
	 */
	private OnItemClickListener listener;
	
	public MineImgAndTextItem(@NonNull Context context) {
		super(context);
		inflate(context, R.layout.item_mine_img_and_text, this);
		ButterKnife.bind(this,this);
	}

	@OnClick(R.id.onClickBtn)
	public void onViewClicked() {
		if (null != listener)
			listener.onItemClick();
	}

	/**
	 * Gives the dot view to callers so they can show or hide it; the item itself never changes the
	 * dot's visibility.
	 */
	public ImageView getRedDotView(){
		return  ivDotImageOne;
	}

	public void setImageData(String data, int width, int height, int radius){
		netImageView.setImageUrl(data,width,height,radius);
	}

	public void setText(String str){
		titleTv.setText(str);
	}

	/**
	 * An empty or null smallIcon hides the mark. Otherwise the mark is shown and loaded at a size
	 * of 42 by 14 dp, turned into pixels for this screen by dp2px.
	 */
	public void setData(MineFunctionInfo info){
		titleTv.setText(info.title);
		if (TextUtils.isEmpty(info.smallIcon)) {
			ivMarkImage.setVisibility(GONE);
		} else {
			ivMarkImage.setVisibility(VISIBLE);
			int width=DisplayUtils.dp2px(getContext(), 42);
			int height=DisplayUtils.dp2px(getContext(), 14);
			ivMarkImage.setImageUrl(info.smallIcon,width,height);
		}
	}

	/**
	 * Reads the view's current visibility, so after a setData call it is true exactly when
	 * smallIcon was non-empty.
	 */
	public boolean isMarkImageShown() {
		return ivMarkImage.getVisibility() == VISIBLE;
	}

	public void setImageResAndText(int res,String str){
		netImageView.setActualImageResource(res);
		titleTv.setText(str);
	}

	public void setListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnItemClickListener {
	    void onItemClick();
	}

}

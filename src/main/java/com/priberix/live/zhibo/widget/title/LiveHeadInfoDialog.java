/*
 * Shows the header info of a live session in a dialog: a head image, a title, a one-line
 * expandable description, a look count and a favor count. onCreate inflates the layout, stores
 * each view in a field and configures the description view. After that, setHeadInfoDialogData or
 * the single-field setters fill those views. The setters read the fields that onCreate assigns, so
 * calling them before onCreate has run would hit null views. The close image does not dismiss the
 * dialog in this code. It only forwards the tap to the listener registered through
 * setCloseHeadDialogInterface, if one is set.
 */
package com.priberix.live.zhibo.widget.title;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.CommonTextUtils;
import com.priberix.live.R;
import com.priberix.live.zhibo.utils.LiveUtils;

public class LiveHeadInfoDialog extends BaseLiveHeadInfoDialog {

	public ImageView mCloseImg;
	public ImageView mHeadImg;
	public TextView mTitleTv;
	public LiveExpandableTextView mDescTv;
	public TextView mLookCountTv;
	public TextView mFavorCountTv;

	/**
	 * Optional listener for the close image; it stays null until setCloseHeadDialogInterface is
	 * called.
	 */
	private CloseHeadDialogInterface mCloseHeadDialogInterface;

	/**
	 * Fans out to the five setters in a fixed order; each setter touches only its own view.
	 */
	public void setHeadInfoDialogData(String headImg, String title, String desc, String lookCount, String favorCount){
		setHeadImg(headImg);
		setTitle(title);
		setDesc(desc);
		setLookCount(lookCount);
		setFavorCount(favorCount);
	}

	public void setHeadImg(String headImg){
		LiveUtils.showPicWithUrl(mContext, mHeadImg, headImg, 0);
	}

	public void setTitle(String title){
		CommonTextUtils.setText(mTitleTv, title, "");
	}

	public void setDesc(String desc){
		// A null or empty description is skipped, so whatever text the view already holds stays on
		// screen.
		if(!TextUtils.isEmpty(desc)) {
			mDescTv.setOriginalText(desc);
		}
	}

	public void setLookCount(String lookCount){
		CommonTextUtils.setText(mLookCountTv, lookCount, "");
	}

	public void setFavorCount(String favorCount){
		CommonTextUtils.setText(mFavorCountTv, favorCount, "");
	}

	public LiveHeadInfoDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.live_headinfo_dialog, null, false);
		setContentView(view);

		mCloseImg = (ImageView)view.findViewById(R.id.closeImg);
		mTitleTv = (TextView)view.findViewById(R.id.titleTv);
		mDescTv = (LiveExpandableTextView)view.findViewById(R.id.descTv);
		// The description width is the screen width minus 30dp; for example, a 1080px screen at
		// density 3 gives 1080 - 90 = 990px, which is passed to initWidth before the view's other
		// settings.
		int descWidth = AndroidUtil.getScreenWidth(mContext) - AndroidUtil.dp2px(mContext, 30);
		mDescTv.initWidth(descWidth);
		// The description collapses to one line, expands without animation, and uses black for
		// both the open and close suffix text.
		mDescTv.setMaxLines(1);
		mDescTv.setHasAnimation(false);
		mDescTv.setCloseInNewLine(false);
		mDescTv.setOpenSuffixColor(mContext.getResources().getColor(R.color.black));
		mDescTv.setCloseSuffixColor(mContext.getResources().getColor(R.color.black));
		mLookCountTv = (TextView) view.findViewById(R.id.lookCountTv);
		mFavorCountTv = (TextView) view.findViewById(R.id.favorCountTv);
		mHeadImg = (ImageView)view.findViewById(R.id.headImg);

		mCloseImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks before a listener is registered are ignored instead of failing.
				if(mCloseHeadDialogInterface!=null){
					mCloseHeadDialogInterface.onCloseDialogClick();
				}
			}
		});
	}

	public void setCloseHeadDialogInterface(CloseHeadDialogInterface closeHeadDialogInterface) {
		this.mCloseHeadDialogInterface = closeHeadDialogInterface;
	}

	public interface CloseHeadDialogInterface{
		void onCloseDialogClick();
	}

}

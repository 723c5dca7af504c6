/*
 * Draws one picture in a bundle row, followed by a separator image. The constructor inflates the
 * small layout for type 1 and the large one for any other type, and binds the two views only after
 * that. setItemImage loads the URL and shows or hides the separator.
 */
package com.wm.priberix.views.categorypage.waredetail;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import com.wm.priberix.R;
import com.wm.priberix.business.http.NetImageView;

/**
 * 套装每一项。
 */
public class WareSuitItemView extends LinearLayout {

	@Bind (R.id.ware_suit_image)
	NetImageView mNetImageView;

	@Bind (R.id.ware_suit_and)
	ImageView mAnd;

	public WareSuitItemView(Context context, int type) {
		super(context);
		if (type == 1) {
			inflate(context, R.layout.ware_suit_item_small_layout, this);
		} else {
			inflate(context, R.layout.ware_suit_item_large_layout, this);
		}
		ButterKnife.bind(this, this);
	}

	public void setItemImage(String url, boolean lastOne) {
		mNetImageView.setScaleType(ScalingUtils.ScaleType.CENTER_CROP);
		mNetImageView.setImageUrl(url);
		if (lastOne) {
			// INVISIBLE rather than GONE keeps the separator's space, so the last item takes the
			// same room as the others.
			mAnd.setVisibility(INVISIBLE);
		} else {
			mAnd.setVisibility(VISIBLE);
		}
	}

}

/*
 * Fills one recycled row of a checkout ware list. bindData casts the row's BasePo to CheckoutWare
 * and writes its image, corner tags, name, promotion price and count into the bound views. Rows
 * are reused, so both branches of the wareType test set the strikethrough state and the tag
 * visibility.
 */
package com.wm.priberix.views.order;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.TagsImageView;
import com.wm.priberix.R;
import com.wm.priberix.dto.CheckoutWare;
import com.wm.priberix.views.common.holder.BaseHolderView;

public class OrderWaresHolderView extends BaseHolderView {

	@BindView(R.id.iv_pic)
	TagsImageView netImageView;
	@BindView(R.id.tv_name)
	TextView tvName;
	@BindView(R.id.order_price_origin_tv)
	TextView tvOriginPrice;
	@BindView(R.id.order_wares_count_tv)
	TextView tvWaresCount;
	@BindView(R.id.tv_img_tag1)
	ImageView tvTag;

	/**
	 * Pixel size of a 75dp square, worked out once in the constructor and passed as both width and
	 * height on each image request.
	 */
	private int imageSize;

	public OrderWaresHolderView(Context context) {
		super(context, R.layout.order_wares_item_view_holder);
		imageSize = AndroidUtil.dp2px(context, 75);
	}

	@Override
	protected void bindData(BasePo holderData, int position) {
		CheckoutWare checkoutWare = (CheckoutWare) holderData;
		netImageView.setImageUrl(checkoutWare.imgUrl, imageSize, imageSize);
		netImageView.setImageTags(checkoutWare.cornerUrl);
		tvName.setText(checkoutWare.name);
		tvOriginPrice.setText("¥"+ StringUtil.get2DecimalsWithFen(checkoutWare.promotionPrice));
		tvWaresCount.setText("X" + checkoutWare.count);
		// Wares with wareType 2 overwrite the promotion price just written with the unit price,
		// cast to long, strike it through and show the tag image.
		if (checkoutWare.wareType == 2) {
			tvOriginPrice.setText("¥" + StringUtil.get2DecimalsWithFen((long) checkoutWare.unitPrice));
			tvOriginPrice.getPaint().setFlags(tvOriginPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
			tvTag.setVisibility(View.VISIBLE);
		} else {
			// Setting the flags to anti-alias alone drops a strikethrough bit that the reused view
			// may still carry from an earlier wareType 2 row.
			tvOriginPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG); //取消中划线
			tvTag.setVisibility(View.GONE);
		}
	}
}

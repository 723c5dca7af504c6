/*
 * Feeds ware cards to a CardSlidePanel. It sizes each card to the screen and binds an image, a
 * name, prices and a selection mask. Three fields decide what a bind does. dataChanged makes every
 * card reload its data after setWareList, while setSelection and setMaskState clear it, so
 * afterwards only the selected index or a forced bind reloads. The mask appears only on the card
 * at selectedIndex while maskShown is true. View holders are created on a view's first bind and
 * kept as its tag.
 */
package com.wm.priberix.pages.mine.user.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.WareInfoVOBean;
import com.wm.priberix.views.PromiseTextView;
import com.wm.priberix.views.my.cardslidepanel.CardSlideAdapter;
import com.wm.priberix.views.my.cardslidepanel.CardSlidePanel;

import java.util.List;

public class SimpleCardAdapter extends CardSlideAdapter {

	private java.util.List<WareInfoVOBean> wareList;
	private Context context;

	private CardSlidePanel cardPanel;
	/**
	 * Stays true until the first setSelection or setMaskState call, so the first binds fill every
	 * card.
	 */
	private boolean dataChanged = true;
	private int selectedIndex;
	private boolean maskShown;
	/**
	 * Stored by setSelection and only read back through getDirection.
	 */
	private int direction;

	public boolean isMaskShown() {
		return maskShown;
	}

	public SimpleCardAdapter(Context context, CardSlidePanel cardPanel) {
		this.context = context;
		this.cardPanel = cardPanel;
	}

	@Override
	public int getCount() {
		return wareList == null ? 0 : wareList.size();
	}

	@Override
	public void bindView(boolean forceBind, View view, int index) {
		Object tag = view.getTag();
		ViewHolder viewHolder = null;
		if (null != tag) {
			viewHolder = (ViewHolder) tag;
		} else {
			viewHolder = new ViewHolder(cardPanel, view);
			view.setTag(viewHolder);
		}
		// Mask visibility is updated on every bind, even when the data is not reloaded; INVISIBLE
		// keeps the mask's space.
		if (selectedIndex == index && maskShown) {
			viewHolder.llMask.setVisibility(View.VISIBLE);
		} else {
			viewHolder.llMask.setVisibility(View.INVISIBLE);
		}

		// Example: after setSelection(d, 2, true), binding index 1 without forceBind keeps its old
		// data, while index 2 reloads.
		if (dataChanged || selectedIndex == index || forceBind) viewHolder.bindData(wareList.get(index));
	}

	@Override
	public Rect getContentRect(View curTopCardView) {
		View cardContent = curTopCardView.findViewById(R.id.card_item_content);
		int left = curTopCardView.getLeft() + cardContent.getPaddingLeft();
		int right = curTopCardView.getRight() - cardContent.getPaddingRight();
		int top = curTopCardView.getTop() + cardContent.getPaddingTop();
		int bottom = curTopCardView.getBottom() - cardContent.getPaddingBottom();
		return new Rect(left, top, right, bottom);
	}

	@Override
	public Object getItem(int index) {
		return wareList.get(index);
	}

	static class ViewHolder {
		@BindView(R.id.pic_image) GAImageView netImageView;
		@BindView(R.id.tv_ware_name) PromiseTextView tvWareName;
		@BindView(R.id.tv_ware_price) TextView tvWarePrice;
		@BindView(R.id.tv_ware_origin_price) TextView tvWareOriginPrice;
		@BindView(R.id.tv_ware_price_gain) TextView tvWarePriceGain;
		@BindView(R.id.iv_mask_tip) ImageView ivMaskTip;
		@BindView(R.id.ll_mask) LinearLayout llMask;

		/**
		 * Card width is the screen width minus 50 dp. The image is square: its side is the card
		 * width minus 56 dp, reduced so that the image plus 160 dp fits the panel height. At
		 * density 3 on a 1080 px screen the width is 930 and the side 762; with an 1100 px panel,
		 * 762 + 480 is too tall, so the side becomes 620. The panel must already have its height
		 * and the view its layout params.
		 */
		public ViewHolder(CardSlidePanel cardPanel, View view) {
			ButterKnife.bind(this, view);
			ViewGroup.LayoutParams params = view.getLayoutParams();
			params.width = AndroidUtil.getScreenWidth(view.getContext()) - AndroidUtil.dp2px(view.getContext(), 50);
			view.setLayoutParams(params);
			LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) netImageView.getLayoutParams();
			imageParams.height = params.width - AndroidUtil.dp2px(view.getContext(), 56);
			int heightLimit = imageParams.height + AndroidUtil.dp2px(view.getContext(), 160);
			if (heightLimit > cardPanel.getHeight()) {
				imageParams.height = cardPanel.getHeight() - AndroidUtil.dp2px(view.getContext(), 160);
			}
			imageParams.width = imageParams.height;
			netImageView.setLayoutParams(imageParams);
		}

		/**
		 * Null input leaves the card unchanged. Only the first image url is loaded, and a missing
		 * or empty list keeps the previous image. The original price is hidden as INVISIBLE so it
		 * keeps its space.
		 */
		public void bindData(WareInfoVOBean wareInfoVO) {
			if (null != wareInfoVO) {
				if (null != wareInfoVO.imgUrlList && wareInfoVO.imgUrlList.size() > 0) {
					netImageView.setNormalImageUrl(wareInfoVO.imgUrlList.get(0), 0, 0, R.drawable.framework_icon_default);
				}
				PriceUtil.formatPrice(tvWarePrice, StringUtil.formatStringForRMBStyleWithoutSymbol(wareInfoVO.promotionPrice),
						16, 25);
				if (wareInfoVO.showOriginalPrice) {
					PriceUtil.formatOriginalPrice(tvWareOriginPrice,
							StringUtil.formatStringForRMBStyleWithoutSymbol(wareInfoVO.originalPrice));
					tvWareOriginPrice.setVisibility(View.VISIBLE);
				} else {
					tvWareOriginPrice.setVisibility(View.INVISIBLE);
				}
				tvWareName.setText(wareInfoVO.shipmentTime, wareInfoVO.name);
				tvWarePriceGain.setText(wareInfoVO.wareTypeTagDesc);
			}
		}
	}

	/**
	 * Does not refresh the panel itself; the next binds will reload every card.
	 */
	public void setWareList(java.util.List<WareInfoVOBean> wareList) {
		this.wareList = wareList;
		dataChanged = true;
	}

	public int getDirection() {
		return direction;
	}

	public void setSelection(int direction, int selectedIndex, boolean maskShown) {
		this.dataChanged = false;
		this.maskShown = maskShown;
		this.selectedIndex = selectedIndex;
		this.direction = direction;
	}

	/**
	 * Same as setSelection but leaves direction unchanged.
	 */
	public void setMaskState(boolean maskShown, int selectedIndex) {
		this.maskShown = maskShown;
		this.selectedIndex = selectedIndex;
		this.dataChanged = false;
	}

	@Override
	public int getItemLayoutId() {
		return R.layout.item_card;
	}

}

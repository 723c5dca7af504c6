/*
 * Fills one card row from a CardInfo: a styled balance, an icon, the grouped card number, the
 * validity text, an optional remaining-days tag and a detail link. status 1 draws the row with
 * normal styles and the original text colors. Any other status uses gray styles, a hard gray color
 * and the invalid tag. The original colors of the number and time views are captured on the first
 * bind so later valid rows can restore them after a gray one. Views are bound by
 * CardMTViewHolder_ViewBinding.
 */
package com.wm.priberix.pages.mine.card;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.dto.cardbag.CardInfo;
import com.wm.priberix.views.common.holder.BaseHolderView;

public class CardMTViewHolder extends BaseHolderView {
	private Context context;
	/**
	 * Icon edge of 34dp in pixels, computed once per holder.
	 */
	private int iconSize;
	/**
	 * Together with timeColors, holds the layout's own colors, taken before any setTextColor call
	 * changes them.
	 */
	private ColorStateList numColors;
	private ColorStateList timeColors;

	public CardMTViewHolder(Context context) {
		super(context, R.layout.card_bag_mt_second_list_body);
		this.context = context;
		this.iconSize = AndroidUtil.dp2px(context, 34);
	}

	@BindView(R.id.card_bag_mt_digtal_icon)
	GAImageView mIconImg;

	@BindView(R.id.card_bag_mt_digtal_money)
	TextView mMoneyTv;

	@BindView(R.id.card_bag_item_body_mt_num)
	TextView mNumTv;

	@BindView(R.id.card_bag_item_body_mt_time)
	TextView mTimeTv;

	@BindView(R.id.text_remind_days)
	TextView mTagTv;

	@BindView(R.id.icon_invalid)
	ImageView mIvalidTag;

	@BindView(R.id.card_detail_mt_go_detail)
	TextView mGoDetail;

	@Override
	protected void bindData(BasePo basePo, int position) {
		CardInfo cardInfo = (CardInfo) basePo;
		// The first bind is the only point where the views still carry their layout colors, so
		// both are captured together here.
		if (numColors == null) {
			numColors = mNumTv.getTextColors();
			timeColors = mTimeTv.getTextColors();
		}

		String fee = cardInfo.getBalance();
		String txt = String.format(this.context.getResources().getString(R.string.cardbag_item_money_text), fee);

		// The span ranges below rely on the formatted text containing a "¥" followed later by a
		// "."; they split it into label, symbol, integer part and decimal part.
		int yuan = txt.indexOf("¥");
		int dot = txt.indexOf(".");

		SpannableString sb = new SpannableString(txt);
		String icon = null;
		// Only status 1 counts as valid; every other value takes the gray branch.
		if (cardInfo.status == 1) {
			icon = cardInfo.validIcon;
			sb.setSpan(new TextAppearanceSpan(getContext(), R.style.cardbag_money_name), 0, yuan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sb.setSpan(new TextAppearanceSpan(getContext(), R.style.coupon_text_money_head1), yuan, yuan + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sb.setSpan(new TextAppearanceSpan(getContext(), R.style.coupon_text_money_int_4), yuan + 1, dot,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sb.setSpan(new TextAppearanceSpan(getContext(), R.style.coupon_text_money_head1), dot, txt.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mIvalidTag.setVisibility(View.GONE);
			mNumTv.setTextColor(numColors);
			mTimeTv.setTextColor(timeColors);
		} else {
			icon = cardInfo.invalidIcon;
			sb.setSpan(new TextAppearanceSpan(getContext(), R.style.cardbag_money_name_gray), 0, yuan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sb.setSpan(new TextAppearanceSpan(getContext(), R.style.coupon_text_money_head1_gray), yuan, yuan + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sb.setSpan(new TextAppearanceSpan(getContext(), R.style.coupon_text_money_int_4_gray), yuan + 1, dot,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sb.setSpan(new TextAppearanceSpan(getContext(), R.style.coupon_text_money_head1_gray), dot, txt.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mIvalidTag.setVisibility(View.VISIBLE);
			mNumTv.setTextColor(Color.parseColor("#cccccc"));
			mTimeTv.setTextColor(Color.parseColor("#cccccc"));
		}
		// The icon is chosen by status, and no image request is made when it is empty.
		if (!StringUtil.isEmpty(icon)) {
			mIconImg.setNormalImageUrl(icon , iconSize, iconSize);
		}

		mMoneyTv.setText(sb);
		// Split the card number into groups of four digits
		final StringBuilder number = new StringBuilder(cardInfo.cardOuterNo);
		// Inserts run from the highest multiple of 4 downward so earlier inserts do not shift
		// later positions. For "1234567890", i goes 2 then 1, giving "1234 5678 90". A length that
		// is a multiple of 4 also gets a trailing space, because the first insert lands at the
		// end.
		for (int i = cardInfo.cardOuterNo.length() / 4; i > 0; i--) {
			number.insert(4 * i, " ");
		}
		mNumTv.setText(cardInfo.typeDesc + "：" + number);
		mTimeTv.setText("有效期：" + cardInfo.lifeDesc);
		// The tag shows only for a non-null, non-empty leftDayDesc and is hidden otherwise.
		if (cardInfo.leftDayDesc != null && cardInfo.leftDayDesc.length() > 0) {
			mTagTv.setText(cardInfo.leftDayDesc);
			mTagTv.setVisibility(View.VISIBLE);
		} else {
			mTagTv.setVisibility(View.GONE);
		}
		// The detail link shows only when tradeEnable is true.
		mGoDetail.setVisibility(cardInfo.tradeEnable ? View.VISIBLE: View.GONE);
	}
}

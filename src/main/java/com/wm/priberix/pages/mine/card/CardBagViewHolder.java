/*
 * Fills one card-bag row from a PackCardInfo: card image, title, subtitle, a styled total line and
 * either a recharge image or a count text. totalType picks the total line: 0 formats a money
 * balance and 1 formats a card count, each split into spans with different text styles. When
 * rechargeImg is set, the recharge image is shown and tapping it forwards to rechargeUrl. The
 * arrow shows whenever cardUrl is set, which is the same URL the list's row click forwards to. The
 * @BindView fields are filled by CardBagViewHolder_ViewBinding.
 */
package com.wm.priberix.pages.mine.card;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DecimalUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.cardbag.PackCardInfo;
import com.wm.priberix.views.common.holder.BaseHolderView;
import com.wm.priberix.views.homepage.HomePageGotoManager;

public class CardBagViewHolder extends BaseHolderView {

	@BindView(R.id.icon_shop)
	GAImageView iconShop;

	@BindView(R.id.text_label_title)
	TextView textLabelTitle;

	@BindView(R.id.text_label_title_sub)
	TextView textLabelSubTitle;

	@BindView(R.id.text_card_money)
	TextView textCardMoney;

	@BindView(R.id.text_score)
	TextView textScore;

    @BindView(R.id.img_go_pay)
    GAImageView imgGoPay;

    @BindView(R.id.icon_arrow)
	View mArrow;

	/**
	 * Kept for the dp-to-pixel conversions in bindData.
	 */
	private Context context;
    
    public CardBagViewHolder(Context context) {
		super(context, R.layout.card_bag_view_holder_new);
		this.context = context;
    }

	@Override
	protected void bindData(BasePo basePo, int position) {
		// The adapter must hold PackCardInfo items; any other BasePo fails this cast.
		final PackCardInfo cardInfo = (PackCardInfo) basePo;
		
		if (!StringUtil.isEmpty(cardInfo.cardImg)) {
			// Requests the image at a 55dp square converted to pixels; no request is made when
			// cardImg is empty.
			int wh = AndroidUtil.dp2px(context, 55);
			iconShop.setNormalImageUrl(cardInfo.cardImg, wh, wh);
		}
		textLabelTitle.setText(cardInfo.cardTitle);
		textLabelSubTitle.setText(cardInfo.cardContext);
        // Only types 0 and 1 set textCardMoney; any other value leaves its text unchanged.
        if (cardInfo.totalType == 0) {
            String fee = DecimalUtil.formatFenToYuan(cardInfo.totalBalance / 100d);
            String txt = cardInfo.totalTitle +  " ¥" + fee;

            // Example: with totalTitle "Balance" and a fee of "12.50", txt is "Balance ¥12.50",
            // yuan is 8 and dot is 11. The spans then cover "Balance " [0,8), "¥" [8,9), "12"
            // [9,11) and ".50" [11,14).
            int yuan = txt.indexOf("¥");
			int dot = txt.indexOf(".");
			SpannableString sb = new SpannableString(txt);
			sb.setSpan(new TextAppearanceSpan(getContext(), R.style.cardbag_money_name), 0, yuan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sb.setSpan(new TextAppearanceSpan(getContext(), R.style.coupon_text_money_head1), yuan, yuan + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sb.setSpan(new TextAppearanceSpan(getContext(), R.style.coupon_text_money_int_4), yuan + 1, dot,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sb.setSpan(new TextAppearanceSpan(getContext(), R.style.coupon_text_money_head1), dot, txt.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textCardMoney.setText(sb);
		} else if(cardInfo.totalType == 1) {
            String fee = cardInfo.totalCount + "";
            String txt = cardInfo.totalTitle + " " + cardInfo.totalCount + " 张";

            // Example: totalTitle "Cards" and totalCount 3 give "Cards 3 张" with index 6. The
            // spans cover [0,6), the digit at [6,7) in the larger style, and [7,9).
            int index = txt.indexOf(fee);
			SpannableString sb = new SpannableString(txt);
			sb.setSpan(new TextAppearanceSpan(getContext(), R.style.cardbag_money_name), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sb.setSpan(new TextAppearanceSpan(getContext(), R.style.coupon_text_money_int_4), index, index + fee.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sb.setSpan(new TextAppearanceSpan(getContext(), R.style.cardbag_money_name), index + fee.length(), txt.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textCardMoney.setText(sb);
        }
		if (!StringUtil.isEmpty(cardInfo.rechargeImg)) {
			textScore.setVisibility(View.GONE);
			imgGoPay.setVisibility(View.VISIBLE);
			// The recharge image is sized at 62 by 39 dp, converted to pixels.
			int imgWidth = AndroidUtil.dp2px(context, 62);
			int imgHeight = AndroidUtil.dp2px(context, 39);
			imgGoPay.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imgGoPay.setNormalImageUrl(cardInfo.rechargeImg, imgWidth, imgHeight);
			// The listener captures this bind's final cardInfo, so each tap forwards to the
			// rechargeUrl of the row as last bound.
			imgGoPay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					if (!StringUtil.isEmpty(cardInfo.rechargeUrl)) {
						HomePageGotoManager.getInstance().getNavigator().forward(cardInfo.rechargeUrl);
					}
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}else {
			// Without a recharge image, the count text shows only when countText is non-empty.
			if (!StringUtil.isEmpty(cardInfo.countText)) {
				textScore.setVisibility(View.VISIBLE);
				textScore.setText(cardInfo.countText);
			} else {
				textScore.setVisibility(View.GONE);
			}
            imgGoPay.setVisibility(View.GONE);
        }

		// The arrow is shown only for rows whose cardUrl the list's row click can forward to.
		if (StringUtil.isEmpty(cardInfo.cardUrl)) {
		    mArrow.setVisibility(View.GONE);
        } else {
		    mArrow.setVisibility(View.VISIBLE);
        }

	}

}

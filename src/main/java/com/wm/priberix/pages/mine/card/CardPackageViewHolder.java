/*
 * Fills one row of the card package list from a CardInfo and chooses its text, colors and visible
 * parts from the card's status and type. bindData first sets the parts shared by all cards (expiry
 * reminder, raw expiry text, denomination), then takes one of two style branches. Status 1 hides
 * the invalid icon and uses color_gray_888888; any other status shows the icon and uses gray_mmmm
 * with gray money styles. Inside each branch the card type (1, 2, 3 or 7) picks the number prefix,
 * whether the detail entry shows and how the expiry line is built, and setCardNumberText writes
 * the grouped card number.
 */
package com.wm.priberix.pages.mine.card;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.StringUtil;
import com.wm.priberix.R;
import com.wm.priberix.dto.cardbag.CardInfo;
import com.wm.priberix.business.util.DateUtil;
import com.wm.priberix.views.common.holder.BaseHolderView;

public class CardPackageViewHolder extends BaseHolderView {
    /**
     * Kept for reading colors and text styles while binding.
     */
    private Context context;

    @BindView(R.id.text_label_remain) TextView textLabel;
    @BindView(R.id.text_card_balance) TextView textBalance;
    @BindView(R.id.text_card_type_name_no) TextView textCardName;
    @BindView(R.id.text_dead_line) TextView textDeadline;
    @BindView(R.id.card_item_view_line) ImageView ivLine;

    @BindView(R.id.text_remind_days) TextView tvRemindDays;
    @BindView(R.id.text_total_money_label) TextView tvTotalMoneyLabel;
    @BindView(R.id.text_total_money) TextView tvTotalMoney;
    @BindView(R.id.text_use_detail) TextView tvUseDetail;
    @BindView(R.id.icon_invalid) ImageView ivInvalid;

    public CardPackageViewHolder(Context context) {
        super(context, R.layout.card_package_view_holder);
        this.context = context;
    }

    @Override
    protected void bindData(BasePo po, int position) {
        // The item must be a CardInfo; any other BasePo fails this cast.
        final CardInfo mCardBean = (CardInfo) po;
        // Starts as the server's expiry text; for type 1 in the status 1 branch it is rebuilt from
        // the end time before display.
        String deadline = mCardBean.getExpireDesc();
        // The reminder shows only when this text is non-null and non-empty; otherwise the view is
        // hidden, so a reused row does not keep an earlier card's reminder.
        final String remind = mCardBean.getLeftDayDesc();

        /* 即将过期提醒 */
        if (remind != null && remind.length() > 0) {
            tvRemindDays.setText(remind);
            tvRemindDays.setVisibility(View.VISIBLE);
        } else {
            tvRemindDays.setVisibility(View.GONE);
        }
        // The raw expiry text is set first; the status 1 branch may replace it with a styled or
        // rebuilt version, while the other branch keeps it for types 2 and 3.
        textDeadline.setText(deadline);
        /* 卡面额 */
        tvTotalMoney.setText(PriceUtil.setTextPriceStyle1(mCardBean.getDenomination(), context, R.style.cardbag_total_money_style, R.style.cardbag_total_money_sub_style));
        // Both are made visible again on each bind because type 7 hides them; without this, a row
        // reused after a type 7 card would lose its denomination.
        tvTotalMoneyLabel.setVisibility(View.VISIBLE);
        tvTotalMoney.setVisibility(View.VISIBLE);
        /* 分正常和失效样式 */
        if (mCardBean.getStatus() == 1) {
            ivInvalid.setVisibility(View.GONE);
            textLabel.setTextColor(context.getResources().getColor(R.color.color_gray_888888));
            textCardName.setTextColor(context.getResources().getColor(R.color.color_gray_888888));
            textDeadline.setTextColor(context.getResources().getColor(R.color.color_gray_888888));
            tvTotalMoney.setTextColor(context.getResources().getColor(R.color.color_gray_888888));
            tvTotalMoneyLabel.setTextColor(context.getResources().getColor(R.color.color_gray_888888));

            /* 余额 */
            textBalance.setText(PriceUtil.setTextPriceStyle1(mCardBean.getBalance(), context, R.style.coupon_text_money_int_4, R.style.coupon_text_money_head1));

            // For types 2, 3 and 7, a number that already contains the character 卡 is shown with
            // an empty prefix, so the label is not repeated.
            if(mCardBean.getCardType() == 2){
            	if(mCardBean.getCardOuterNo().contains("卡")){
            		this.setCardNumberText("", mCardBean.getCardOuterNo());
                }else{
                	this.setCardNumberText("全球精选卡：", mCardBean.getCardOuterNo());
                }
                tvUseDetail.setVisibility(View.GONE);
            }else if (mCardBean.getCardType() == 1) {
                // CardInfo.getCardType maps the type code to a display name; on null the row shows
                // a fixed name and no number.
                String cardTypeName = CardInfo.getCardType(mCardBean.getCardType());
                if (cardTypeName == null) {
                    textCardName.setText("美通卡");
                } else {
                    this.setCardNumberText(cardTypeName + "号：", mCardBean.getCardOuterNo());
                }
                // Type 1 ignores the server expiry text and builds its own from the end time in
                // milliseconds in yyyy-MM-dd form; the total money and its label are blanked
                // rather than hidden.
                deadline = "有效期至：" + DateUtil.formatMillis(mCardBean.getEndTime(), "yyyy-MM-dd");
                tvTotalMoney.setText("");
                tvTotalMoneyLabel.setText("");
                // The detail entry shows only when tradeEnable is set on the card.
                if (mCardBean.tradeEnable) {
                    tvUseDetail.setVisibility(View.VISIBLE);
                } else {
                    tvUseDetail.setVisibility(View.GONE);
                }
            }else if (mCardBean.getCardType() == 3){//多点卡
            	if(mCardBean.getCardOuterNo().contains("卡")){
                    this.setCardNumberText("", mCardBean.getCardOuterNo());
                }else{
                	this.setCardNumberText("多点卡：", mCardBean.getCardOuterNo());
                }
                tvUseDetail.setVisibility(View.GONE);
            } else if (mCardBean.getCardType() == 7) {//新百卡
                if(mCardBean.getCardOuterNo().contains("卡")){
                    this.setCardNumberText("", mCardBean.getCardOuterNo());
                }else{
                    this.setCardNumberText("新百卡号：", mCardBean.getCardOuterNo());
                }

                // Type 7 always offers the detail entry, sets its text here, and hides both
                // denomination views.
                tvUseDetail.setText("明细");
                tvUseDetail.setVisibility(View.VISIBLE);
                tvTotalMoneyLabel.setVisibility(View.GONE);
                tvTotalMoney.setVisibility(View.GONE);
            }
            // Type 1 shows its rebuilt expiry as plain text; every other type goes through the
            // two-style span below.
            if (mCardBean.getCardType() == 1) {
                textDeadline.setText(deadline);
                textDeadline.setVisibility(View.VISIBLE);
            } else {
                if (!StringUtil.isEmpty(deadline)) {
                    //使部分规则显示不同样式
                    int pos = deadline.indexOf("：");
                    SpannableString spannable = new SpannableString(deadline);
                    if (pos >= 0) {
                        // The text before the full-width colon gets the label style and the text
                        // after it the sub style; the colon itself keeps the view's style. For
                        // "abc：def", pos is 3, so 0..3 covers "abc" and 4..7 covers "def". Text
                        // with no colon is shown without spans.
                        spannable.setSpan(new TextAppearanceSpan(getContext(), R.style.cardbag_label_style), 0, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new TextAppearanceSpan(getContext(), R.style.cardbag_label_sub_style), pos + 1, deadline.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    textDeadline.setText(spannable);
                    textDeadline.setVisibility(View.VISIBLE);
                } else {
                    // An empty or null expiry hides the line.
                    textDeadline.setVisibility(View.GONE);
                }
            }
        } else {
            // The invalid branch shows the icon and switches to gray_mmmm; the expiry line is made
            // visible here because type 7 hides it and the row may be reused.
            ivInvalid.setVisibility(View.VISIBLE);
            textLabel.setTextColor(context.getResources().getColor(R.color.gray_mmmm));
            textCardName.setTextColor(context.getResources().getColor(R.color.gray_mmmm));
            textDeadline.setTextColor(context.getResources().getColor(R.color.gray_mmmm));
            tvTotalMoney.setTextColor(context.getResources().getColor(R.color.gray_mmmm));
            tvTotalMoneyLabel.setTextColor(context.getResources().getColor(R.color.gray_mmmm));
            textDeadline.setVisibility(View.VISIBLE);

            // Balance and denomination are re-formatted with the gray styles, replacing the
            // denomination text set before the branch.
            textBalance.setText(PriceUtil.setTextPriceStyle1(mCardBean.getBalance(), context, R.style.coupon_text_money_int_3, R.style.coupon_text_money_head_gray_mmmm));
            tvTotalMoney.setText(PriceUtil.setTextPriceStyle1(mCardBean.getDenomination(), context, R.style.cardbag_total_money_style_gray, R.style.cardbag_total_money_sub_style_gray));

            if (mCardBean.getCardType() == 1) {
                String cardTypeName = CardInfo.getCardType(mCardBean.getCardType());
                if (cardTypeName == null) {
                    textCardName.setText("美通卡");
                } else {
                    this.setCardNumberText(cardTypeName + "号：", mCardBean.getCardOuterNo());
                }
                // As in the status 1 branch, type 1 builds its expiry from the end time, but here
                // it is set directly without spans.
                String endTime = "有效期至：" + DateUtil.formatMillis(mCardBean.getEndTime(), "yyyy-MM-dd");
                textDeadline.setText(endTime);
                tvTotalMoney.setText("");
                tvTotalMoneyLabel.setText("");
                // 是否可查明细
                if (mCardBean.tradeEnable) {
                    tvUseDetail.setVisibility(View.VISIBLE);
                } else {
                    tvUseDetail.setVisibility(View.GONE);
                }
            }else if (mCardBean.getCardType() == 2){//全球精选卡
                tvUseDetail.setVisibility(View.GONE);
            	if(mCardBean.getCardOuterNo().contains("卡")){
            		this.setCardNumberText("", mCardBean.getCardOuterNo());
                }else{
                	this.setCardNumberText("全球精选卡：", mCardBean.getCardOuterNo());
                }
            }else if (mCardBean.getCardType() == 3){//多点卡
                tvUseDetail.setVisibility(View.GONE);
            	if(mCardBean.getCardOuterNo().contains("卡")){
            		this.setCardNumberText("", mCardBean.getCardOuterNo());
                }else{
                	this.setCardNumberText("多点卡：", mCardBean.getCardOuterNo());
                }
            } else if (mCardBean.getCardType() == 7) {
                if(mCardBean.getCardOuterNo().contains("卡")){
                    this.setCardNumberText("", mCardBean.getCardOuterNo());
                }else{
                    this.setCardNumberText("新百卡号：", mCardBean.getCardOuterNo());
                }

                tvUseDetail.setText("明细");
                tvUseDetail.setVisibility(View.VISIBLE);
                tvTotalMoneyLabel.setVisibility(View.GONE);
                tvTotalMoney.setVisibility(View.GONE);
                // Invalid type 7 cards also hide the expiry line.
                textDeadline.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置卡号且隔4位空格
     */
    private void setCardNumberText(String tip,String cardNo) {
        // Spaces go in from the highest multiple of 4 down to 4, so each insertion leaves the
        // lower offsets unchanged. For "1234567890" (length 10) i starts at 2: a space at 8 gives
        // "12345678 90", then one at 4 gives "1234 5678 90". A length that is a multiple of 4 also
        // gets a space at the end; an empty number gives i = 0 and leaves only the tip.
        int i = cardNo.length() / 4;
        StringBuilder builder = new StringBuilder(cardNo);
        while (i >= 1) {
            builder.insert(i * 4, " ");
            i--;
        }
        cardNo = builder.toString();
        // The tip is prepended as given, so an empty tip shows the grouped number alone.
        textCardName.setText(tip + cardNo);
    }

}

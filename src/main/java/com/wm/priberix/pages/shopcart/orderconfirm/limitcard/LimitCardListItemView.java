/*
 * Renders one limit-item pickup coupon in a list. setSelectCouponGiftData takes a LimitCardItemVO
 * and an isSelected flag and fills the label, check mark, price, name, rule area, sales-type
 * chips, validity dates and remaining days; the flag switches between highlight and grey colors.
 * The bottom rule area appears when the coupon has usable items or a complete invalid reason.
 * Tapping the "查看可用商品" text or its icon opens a LimitCardDialog, which is created once and reused.
 * Colors and the inflater are set up once in initView and shared by the binding helpers.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.limitcard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.CommonTextUtils;
import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.checkout.LimitCardDialogVO;
import com.wm.priberix.business.dto.checkout.LimitCardItemVO;
import com.wm.priberix.business.util.PriceSpanUtil;
import com.wm.priberix.views.CenteredImageSpan;
import com.wm.priberix.views.common.CustomTextView;

import java.util.List;

/**
 * @description
 * 限品提货券的item
 */
public class LimitCardListItemView extends FrameLayout {



    @BindView(R.id.v_root)
    View root;

    @BindView(R.id.coupon_rules_detail)
    CustomTextView mRulesRemarkTv;

    @BindView(R.id.tv_type_label)
    TextView mTypeLabelTv;
    @BindView(R.id.tv_display_name)
    TextView mDisplayNameTv;
    @BindView(R.id.coupon_effective_date)
    TextView mEffectiveDateTv;

    @BindView(R.id.image_check)
    ImageView mCheckImg;

    @BindView(R.id.sales_type_layout)
    LinearLayout mSalesTypeLin;

    @BindView(R.id.coupon_pro_money)
    TextView mMoneyTv;

    @BindView(R.id.rl_rule_layout)
    RelativeLayout ruleLayoutRel;

    @BindView(R.id.v_dash_line)
    View mDashLineView;

    @BindView(R.id.tv_day_left)
    TextView mDayLeftTv;

    @BindView(R.id.canWareTv)
    TextView mCanWareTv;

    @BindView(R.id.coupon_rules_more)
    ImageView mCanWareTipsImgView;

    @BindView(R.id.iv_logo)
    GAImageView nivLogoImg;

    Context context;
    private LayoutInflater inflater;
    /**
     * These fixed colors are parsed once in initView: one for titles, one for subtitles, a
     * highlight for a selected coupon's label and price, and grey for the unselected state.
     */
    private int subTitleColor;
    private int titleColor;
    private int highlightColor;
    private int greyColor;
    private int dividerWidth;
    BasePage page;

    /**
     * The dialog is created on the first tap and kept for later taps, so repeated taps reuse one
     * dialog.
     */
    private LimitCardDialog limitCardDialog;

    public LimitCardListItemView(Context context) {
        this(context, null);
    }

    public LimitCardListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflater=LayoutInflater.from(context);
        inflater.inflate(R.layout.view_limitcard_list_item, this);

        this.context = context;

        titleColor = Color.parseColor("#222222");
        subTitleColor = Color.parseColor("#666666");
        highlightColor = Color.parseColor("#FF680A");
        greyColor = Color.parseColor("#CCCCCC");
        dividerWidth=AndroidUtil.dp2px(context,1);

        // ButterKnife.bind must run after the layout is inflated, because it looks up each
        // @BindView id among this view's children; calling it earlier would fail to find them.
        ButterKnife.bind(this, this);

    }
    /**
     * Binds a whole coupon. Most views are set in both branches of their checks, so binding the
     * same view again replaces the earlier coupon's state. isSelected picks the colors for the
     * label, price, name, dates and chips, and decides whether the check mark shows at all.
     */
    public void setSelectCouponGiftData(BasePage page, LimitCardItemVO vo, boolean isSelected) {
        this.page = page;

        nivLogoImg.setVisibility(View.GONE);

        //标签
        if (TextUtils.isEmpty(vo.couponLable)) {
            mTypeLabelTv.setVisibility(View.GONE);
        } else {
            mTypeLabelTv.setVisibility(View.VISIBLE);
            CommonTextUtils.setText(mTypeLabelTv, vo.couponLable);
        }
        // The label colors follow isSelected even when the label is hidden, so a later bind that
        // shows the label finds them already set.
        if (isSelected) {
            mTypeLabelTv.setTextColor(highlightColor);
            mTypeLabelTv.setBackgroundResource(R.drawable.coupon_item_type_label_bg);
        } else {
            mTypeLabelTv.setTextColor(Color.WHITE);
            mTypeLabelTv.setBackgroundResource(R.drawable.coupon_item_type_label_bg_grey);
        }

        //绑定选中状态和金额
        bindCheckAndPrice(vo, isSelected);

        if (!StringUtil.isEmpty(vo.frontDisplayName)) {
            mDisplayNameTv.setText(vo.frontDisplayName);
        } else {
            mDisplayNameTv.setText("");
        }

        //有可用商品 ||  有不可用原因，显示底部layout
        ruleLayoutRel.setVisibility(hasRules(vo) ? View.VISIBLE : View.GONE);

        if (vo.couponGiftWareInfoVO != null && vo.couponGiftWareInfoVO.couponGiftWareVOList != null && !vo.couponGiftWareInfoVO.couponGiftWareVOList.isEmpty()) {
            //可用商品
            mCanWareTv.setVisibility(View.VISIBLE);
            mCanWareTipsImgView.setVisibility(View.VISIBLE);
            ruleLayoutRel.setBackgroundResource(R.drawable.coupon_item_bottom_bg);
            CommonTextUtils.setText(mCanWareTv, "查看可用商品");
            // The impression event fires on every bind that shows the link; any exception is
            // caught, so tracking cannot stop the binding.
            try {
                BuryPointApi.onElementImpression("", "pay_coupon_AvailableGoodsExpo", "限品提货券查看可用商品_曝光");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mCanWareTv.setVisibility(View.GONE);
            mCanWareTipsImgView.setVisibility(View.GONE);
        }
        // 不可用原因
        if (vo.couponInvalidReason != null && !TextUtils.isEmpty(vo.couponInvalidReason.invalidTip) && !TextUtils.isEmpty(vo.couponInvalidReason.invalidDesc)) {
            mRulesRemarkTv.setVisibility(View.VISIBLE);
            ruleLayoutRel.setBackgroundResource(R.drawable.coupon_item_bottom_bg);
            setReasonDescStyle(vo);
        } else {
            mRulesRemarkTv.setVisibility(View.GONE);
        }


        //sales type
        if (vo.salesTypeDisplay != null && vo.salesTypeDisplay.size() > 0) {
            mDashLineView.setVisibility(View.VISIBLE);
            mSalesTypeLin.setVisibility(View.VISIBLE);
            // The chips are drawn grey when isSelected is false, which is passed in as disable.
            showSalesTypes(vo.salesTypeDisplay, !isSelected);
        } else {
            mDashLineView.setVisibility(View.GONE);
            mSalesTypeLin.setVisibility(View.GONE);
        }
        //有效期
        if (!StringUtil.isEmpty(vo.timeEnd)) {
            mEffectiveDateTv.setText(vo.timeStart + "-" + vo.timeEnd);
        } else {
            mEffectiveDateTv.setText("");
        }
        //倒计时
        if (TextUtils.isEmpty(vo.remainingDays)) {
            mDayLeftTv.setVisibility(View.GONE);
        } else {
            mDayLeftTv.setVisibility(View.VISIBLE);
            CommonTextUtils.setText(mDayLeftTv, vo.remainingDays);
        }

        //不可用时，字体颜色
        if (isSelected) {
            mDisplayNameTv.setTextColor(titleColor);
            mEffectiveDateTv.setTextColor(titleColor);
            //原因字体
            mRulesRemarkTv.setTextColor(subTitleColor);
            mRulesRemarkTv.setTypeface(null, Typeface.NORMAL);
        } else {
            mDisplayNameTv.setTextColor(greyColor);
            mEffectiveDateTv.setTextColor(greyColor);
            if (isSelected) {
                mRulesRemarkTv.setTypeface(null, Typeface.BOLD);
                mRulesRemarkTv.setTextColor(subTitleColor);
            } else {
                mRulesRemarkTv.setTypeface(null, Typeface.NORMAL);
                mRulesRemarkTv.setTextColor(greyColor);
            }
        }
    }

    /**
     * 加"?"
     * 不可用原因
     *
     * @param vo
     */
    private void setReasonDescStyle(LimitCardItemVO vo) {
        // The caller has already checked couponInvalidReason and both of its strings, so only a
        // null vo is guarded here.
        if (vo == null) {
            return;
        }

        String reasonTip = vo.couponInvalidReason.invalidTip;
        String reasonDesc = vo.couponInvalidReason.invalidDesc;

        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Two leading spaces: index 0 becomes the icon through the image span and index 1 stays as
        // a gap. With a tip "Expired:" of 8 characters, the tint covers 2 to 10 and the desc that
        // follows keeps the default color.
        sb.append("  ").append(reasonTip).append(reasonDesc);


        // If the drawable or color lookup throws, the text is still set below, just without the
        // icon or the tint.
        try {
            //? icon
            Drawable drawable = context.getResources().getDrawable(R.drawable.coupon_invalid_tip_icon);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            //居中ImageSpan
            CenteredImageSpan span = new CenteredImageSpan(drawable);
            sb.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan colorSpanDesc = new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff680a));
            sb.setSpan(colorSpanDesc, 2, reasonTip.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRulesRemarkTv.setText(sb);
    }

    /**
     * Returns true when the gift ware list is non-empty, otherwise when the invalid reason has
     * both tip and desc; a null vo gives false.
     */
    private boolean hasRules(LimitCardItemVO vo) {
        if (vo == null) {
            return false;
        }
        boolean hasRules = false;

        if (vo.couponGiftWareInfoVO != null && vo.couponGiftWareInfoVO.couponGiftWareVOList != null && !vo.couponGiftWareInfoVO.couponGiftWareVOList.isEmpty()) {
            //可用商品
            hasRules = true;
        } else {
            //不可用原因
            if (vo.couponInvalidReason != null && !TextUtils.isEmpty(vo.couponInvalidReason.invalidTip) && !TextUtils.isEmpty(vo.couponInvalidReason.invalidDesc)) {
                hasRules = true;
            }
        }
        return hasRules;
    }

    private void showSalesTypes(List<String> salesTypeDisplay, boolean disable) {
        // Old chips are cleared first, so rebinding does not stack them on top of the previous
        // ones.
        mSalesTypeLin.removeAllViews();
        for (String salTypeName : salesTypeDisplay) {
            // Each chip is inflated with a null parent, so its size comes from the params given to
            // addView: it wraps its width and fills the row height, shows one line and is cut with
            // an ellipsis at the end.
            View v = inflater.inflate(R.layout.view_coupon_list_item_sale_type, null);
            TextView tv = (TextView) v.findViewById(R.id.tv_title);
            tv.setText(salTypeName);
            tv.setTextColor(disable ? greyColor : subTitleColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            tv.setSingleLine();
            tv.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mSalesTypeLin.addView(v, params);
        }
    }

    private void bindCheckAndPrice(final LimitCardItemVO vo, boolean isSelected) {
        if (vo == null) {
            return;
        }

        //bind选中状态
        if (!isSelected) {
            mCheckImg.setVisibility(View.GONE);
        } else {
            mCheckImg.setVisibility(View.VISIBLE);
            if (vo.checked) {
                mCheckImg.setImageResource(R.drawable.cart_check_delivery_select);
            } else {
                mCheckImg.setImageResource(R.drawable.cart_check_unselect);
            }
        }
        //bind 价格
        SpannableString spPrice = PriceSpanUtil.buildPriceSpan(vo.preValue, vo.displayValue, "", context, R.style.coupon_text_money_pre, R.style.coupon_text_money_mid, R.style.coupon_text_money_suf);

        int priceEndIndex = TextUtils.isEmpty(spPrice) ? 0 : spPrice.length();
        if (priceEndIndex > 0) {
            int priceColor = isSelected ? highlightColor : greyColor;
            spPrice.setSpan(new ForegroundColorSpan(priceColor), 0, priceEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mMoneyTv.setText(spPrice);

        // Both listeners are replaced on every bind and capture this vo, so a tap always opens the
        // items of the coupon bound most recently. The text and the icon open the same dialog.
        mCanWareTipsImgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                showGiftDialog(vo.couponGiftWareInfoVO);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mCanWareTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                showGiftDialog(vo.couponGiftWareInfoVO);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    /**
     * Null dialog data does nothing. setData runs before show, and a dialog that is already
     * showing is dismissed first so that show presents it again with the new data.
     */
    private void showGiftDialog(LimitCardDialogVO dialogVO) {
        if (dialogVO == null) {
            return;
        }
        if (limitCardDialog == null) {
            limitCardDialog = new LimitCardDialog(getContext());
        }
        limitCardDialog.setData(dialogVO);
        if (limitCardDialog.isShowing()) {
            limitCardDialog.dismiss();
        }
        limitCardDialog.show();
        // The click event is logged after the dialog is shown, and any exception from logging is
        // swallowed.
        try {
            BuryPointApi.onElementClick("", "pay_coupon_AvailableGoods", "限品提货券查看可用商品_点击");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

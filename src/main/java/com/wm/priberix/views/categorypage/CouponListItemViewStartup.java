/*
 * Renders one coupon card for the startup screen, always in the available style. setData stores
 * the click listener and has bindPriceAndButton build the styled amount and the use button. It
 * then fills the name, remark, validity and logo. The button appears only when the coupon has an
 * outActivityLink, and a tap hands the view, list position and coupon to the
 * ActivityClickListener.
 */
package com.wm.priberix.views.categorypage;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.CouponInfoBean;
import com.wm.priberix.business.util.PriceSpanUtil;

/**
 * 开屏页优惠券信息
 **/
public class CouponListItemViewStartup extends FrameLayout {

    @BindView(R.id.v_root)
    View root;
    @BindView(R.id.coupon_pro_money)
    TextView mCouponMoney;                  /*优惠券金额 */

    @BindView(R.id.tv_display_name)
    TextView tvDisplayName;             /*优惠券名称 */
    @BindView(R.id.tv_quota_remark)
    TextView tvQuotaRemark;                 /*优惠券满减信息 */
    @BindView(R.id.coupon_effective_date)
    TextView mEffectiveDate;                /*优惠券有效期 */

    @BindView(R.id.coupon_activity)
    TextView mCouponActivity;
    @BindView(R.id.iv_logo)
    GAImageView nivLogo;


    private LayoutInflater inflater;

    int textColorDark;
    int textColorGray;
    int colorOrange;

    int dividerWidth;
    Context context;

    private ActivityClickListener clickListener;

    public CouponListItemViewStartup(Context context) {
        super(context);
        init(context);
    }

    public CouponListItemViewStartup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The layout must be inflated before ButterKnife.bind so every bound id can be found; colours
     * are parsed once here.
     */
    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_coupon_list_item_startup, this);
        this.context = context;
        textColorDark = Color.parseColor("#222222");
        textColorGray = Color.parseColor("#666666");
        colorOrange = Color.parseColor("#FF680A");
        dividerWidth = AndroidUtil.dp2px(context, 1);
        ButterKnife.bind(this, this);
    }

    /**
     * position is only passed through to the click callback. Empty info fields blank or hide their
     * rows, so a recycled view keeps nothing from a previous coupon.
     */
    public void setData(final CouponInfoBean info, final ActivityClickListener clickListener, final int position) {
        this.clickListener = clickListener;

        bindPriceAndButton(info, position);

        if (!StringUtil.isEmpty(info.frontDisplayName)) {
            tvDisplayName.setText(info.frontDisplayName);
        } else {
            tvDisplayName.setText("");
        }
        if (!StringUtil.isEmpty(info.quotaRemark)) {
            tvQuotaRemark.setVisibility(VISIBLE);
            tvQuotaRemark.setText(info.quotaRemark);
        } else {
            tvQuotaRemark.setVisibility(GONE);
            tvQuotaRemark.setText("");
        }
        if (!StringUtil.isEmpty(info.endDate)) {
            // The positional format gives startDate, a hyphen and endDate; for example "A" and "B"
            // become "A-B".
            mEffectiveDate.setText(String.format("%1$s-%2$s", info.startDate, info.endDate));
        } else {
            mEffectiveDate.setText("");
        }

        if (!StringUtil.isEmpty(info.logoLink)) {
            nivLogo.setVisibility(VISIBLE);
            int size = AndroidUtil.dp2px(getContext(), 30);
            nivLogo.setCircleImageUrl(info.logoLink, size, size, "#EEEEEE", dividerWidth);
            nivLogo.setImageAlpha(255);
        } else {
            nivLogo.setVisibility(GONE);
        }

        tvDisplayName.setTextColor(textColorDark);
        mEffectiveDate.setTextColor(textColorDark);
    }


    private void bindPriceAndButton(final CouponInfoBean info, final int position) {
        SpannableString ssb = PriceSpanUtil.buildPriceSpan(info.preValue, info.displayValue, info.sufValue, context, R.style.coupon_text_money_pre, R.style.coupon_text_money_mid, R.style.coupon_text_money_suf);

        mCouponActivity.setTextColor(context.getResources().getColor(R.color.white));
        mCouponActivity.setBackgroundResource(R.drawable.shape_ff680a_ff8a00_corner_11dp);
        // Clears any listener left from an earlier binding before deciding whether to show the
        // button.
        mCouponActivity.setOnClickListener(null);

        if (!TextUtils.isEmpty(info.outActivityLink)) {
            mCouponActivity.setVisibility(VISIBLE);
            mCouponActivity.setText("去使用");

            mCouponActivity.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the clickListener field at tap time, so the listener from the latest
                    // setData is used. position and info are fixed when the card is bound.
                    if (clickListener != null) {
                        clickListener.onActivityClick(v, position,info);
                    }
                }
            });
        } else {
            mCouponActivity.setVisibility(GONE);
        }

        // TextUtils.isEmpty is also true for null, so a null or empty span leaves end at 0 and
        // skips both spans.
        int end = !TextUtils.isEmpty(ssb) ? ssb.length() : 0;

        if (end > 0) {
            // Orange colour and an 80% size scale cover the whole amount, on top of whatever
            // PriceSpanUtil applied; for example, text drawn at 20sp shows at 16sp.
            ssb.setSpan(new ForegroundColorSpan(colorOrange), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new RelativeSizeSpan(0.80f), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        mCouponMoney.setText(ssb);

    }

    /**
     * Callback for the use button. It receives the tapped view, the position given to setData and
     * the bound coupon.
     */
    public interface ActivityClickListener {
        void onActivityClick(View v, int position,CouponInfoBean info);
    }


}

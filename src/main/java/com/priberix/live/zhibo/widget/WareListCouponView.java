/*
 * Renders one coupon card: a styled amount, description, limit, date, action text and a watermark
 * image, with orange styling for statuses 1 and 3 and gray for any other status. Tapping the
 * action text asks LiveShoppingManager to claim the coupon unless its status is 2. A successful
 * reply writes the new status, watermark and title back into the same CouponInfo and calls update
 * again, so the card re-renders from the changed bean. setTextCouponStyle builds the split-styled
 * amount text that update shows.
 */
package com.priberix.live.zhibo.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.image.main.GAImageView;
import com.priberix.live.R;
import com.priberix.live.R2;
import com.priberix.live.zhibo.bean.CouponInfo;
import com.priberix.live.zhibo.bean.CouponState;
import com.priberix.live.zhibo.utils.LiveShoppingManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class WareListCouponView extends FrameLayout {

    @BindView(R2.id.rl_coupon_content)
    RelativeLayout rlCouponContent;
    @BindView(R2.id.tv_coupon_value)
    TextView tvCouponValue;
    @BindView(R2.id.tv_coupon_desc)
    TextView tvCouponDesc;
    @BindView(R2.id.tv_coupon_limit)
    TextView tvCouponLimit;
    @BindView(R2.id.tv_coupon_date)
    TextView tvCouponDate;
    @BindView(R2.id.tv_coupon_go_use)
    TextView tvCouponGoUse;
    @BindView(R2.id.iv_coupon_tag)
    GAImageView tvCouponTag;

    private LayoutInflater inflater;

    /**
     * Kept from construction so update can load the background drawables.
     */
    private Context mContext;

    public WareListCouponView(Context context) {
        super(context);
        init(context);
    }

    public WareListCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WareListCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors: inflates the coupon layout with this view as parent and
     * binds the annotated fields, which update needs non-null before its first call.
     */
    private void init(Context context) {

        mContext = context;
        inflater = LayoutInflater.from(context);

        inflater.inflate(R.layout.live_view_ware_coupons_item, this);

        ButterKnife.bind(this, this);
    }


    /**
     * Expects a non-null bean. Status only picks the background, the style set for the amount
     * spans and the four text colors; the texts, watermark and click handler are set the same way
     * for every status. Each call installs a new click listener that captures this bean and
     * replaces the one from any earlier call.
     */
    public void update(final CouponInfo bean) {

        if (bean.status == 1 || bean.status == 3) {
            rlCouponContent.setBackground(mContext.getResources().getDrawable(R.drawable.ware_coupon_bg));
            tvCouponValue.setText(setTextCouponStyle(bean.preValue, bean.displayValue, bean.sufValue, mContext, R.style.coupon_text_money_pre, R.style.coupon_text_money_mid, R.style.coupon_text_money_suf));

            int textColor = Color.parseColor("#FF680A");
            tvCouponDesc.setTextColor(textColor);
            tvCouponLimit.setTextColor(textColor);
            tvCouponDate.setTextColor(textColor);
            tvCouponGoUse.setTextColor(textColor);
        } else {
            rlCouponContent.setBackground(mContext.getResources().getDrawable(R.drawable.ware_coupon_bg_gray));
            tvCouponValue.setText(setTextCouponStyle(bean.preValue, bean.displayValue, bean.sufValue, mContext, R.style.coupon_text_money_pre_gray, R.style.coupon_text_money_mid_gray, R.style.coupon_text_money_suf_gray));

            int textColor = Color.parseColor("#CCCCCC");
            tvCouponDesc.setTextColor(textColor);
            tvCouponLimit.setTextColor(textColor);
            tvCouponDate.setTextColor(textColor);
            tvCouponGoUse.setTextColor(textColor);
        }

        // These texts are set after the status branch, so they do not depend on status.
        tvCouponDesc.setText(bean.quotaRemark);
        tvCouponLimit.setText(bean.limitRemark);
        tvCouponDate.setText(bean.effectiveDate);
        tvCouponGoUse.setText(bean.title);

        tvCouponTag.setNormalImageUrl(bean.watermark);

        // Each tap sends the click report even when drawCoupon skips the request for a null bean
        // or status 2.
        tvCouponGoUse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                drawCoupon(bean);
                BuryPointApi.onElementClick("", "live_list_coupon", "直播间商品列表领取优惠券");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Does nothing for a null bean or status 2. On success the passed bean itself is changed, so
     * any caller holding the same CouponInfo sees the new status, watermark and title.
     */
    private void drawCoupon(final CouponInfo bean) {

        if (bean != null && bean.status != 2) {
            LiveShoppingManager.getInstance().drawCoupon("" + bean.taskId, bean.taskCode, new RequestListener<CouponState>() {
                @Override
                public void onLoading() {

                }

                @Override
                public void onSuccess(CouponState data) {
                    if (data != null) {

                        bean.status = data.state;
                        bean.watermark = data.watermark;
                        bean.title = data.title;

                        // Re-rendering with the new status switches the card between orange and
                        // gray and installs a fresh listener bound to the same bean.
                        update(bean);

                        // The success toast appears only when the reply carries a non-empty
                        // result; a null reply changes nothing at all.
                        if (!StringUtil.isEmpty(data.result)) {
                            ToastUtil.showSuccessToast(getContext(), data.result, Toast.LENGTH_SHORT);
                        }
                    }
                }

                @Override
                public void onError(String code, String msg) {
                    // On error the bean and view stay as they were, and only the message is shown.
                    ToastUtil.showAlertToast(getContext(), msg, Toast.LENGTH_SHORT);
                }
            });
        }
    }

    /**
     * Joins the three parts, treating null or empty ones as empty, and styles four consecutive
     * ranges: prefix with styles[0], integer part with styles[1], decimal part again with
     * styles[0] and suffix with styles[2]. Callers must pass at least three styles. Returns null
     * when all parts are empty, which TextView.setText shows as empty text.
     */
    private SpannableString setTextCouponStyle(String field1, String field2, String field3, Context context, int... styles) {
        String content = (TextUtils.isEmpty(field1) ? "" : field1) + (TextUtils.isEmpty(field2) ? "" : field2) + (TextUtils.isEmpty(field3) ? "" : field3);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        int prefixEnd = 0;
        if (!TextUtils.isEmpty(field1)) {
            prefixEnd = field1.length();
        }
        // integerEnd stops at the first '.' in field2, or at its end when it has none, so only the
        // integer part gets styles[1].
        int integerEnd = prefixEnd;
        if (!TextUtils.isEmpty(field2)) {
            int size = field2.length();
            if (field2.contains(".")) {
                for (int i = 0; i < field2.length(); i++) {
                    if (".".equals("" + field2.charAt(i))) {
                        size = i;
                        break;
                    }
                }
            }
            integerEnd = prefixEnd + size;
        }

        // For example, "¥", "12.5" and "元" give content "¥12.5元" of length 6, with prefixEnd = 1,
        // integerEnd = 3 and suffixStart = 5. That styles "¥" as pre, "12" as mid, ".5" as pre and
        // "元" as suf. An empty field makes its range zero-length.
        int suffixStart = integerEnd;
        if (!TextUtils.isEmpty(field3)) {
            // Because content ends with field3, this equals the combined length of field1 and
            // field2, so the decimal range runs from the first '.' to the end of field2.
            suffixStart = content.length() - field3.length();
        }


        SpannableString spannableString = new SpannableString(content);
        TextAppearanceSpan prefixSpan = new TextAppearanceSpan(context, styles[0]);
        spannableString.setSpan(prefixSpan, 0, prefixEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextAppearanceSpan integerSpan = new TextAppearanceSpan(context, styles[1]);
        spannableString.setSpan(integerSpan, prefixEnd, integerEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextAppearanceSpan decimalSpan = new TextAppearanceSpan(context, styles[0]);
        spannableString.setSpan(decimalSpan, integerEnd, suffixStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextAppearanceSpan suffixSpan = new TextAppearanceSpan(context, styles[2]);
        spannableString.setSpan(suffixSpan, suffixStart, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}

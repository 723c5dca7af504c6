/*
 * Renders one coupon card. setMineData fills the texts from a CouponInfoBean, picks enabled or
 * greyed styling through applyStyle, builds the rules text and wires three click handlers. The
 * expand and overflow state of the rules text lives on the bean (isRulesExpand, isOverLine), so it
 * survives when the same bean is bound to a reused view. Clicks on the store line and on the top
 * area reach the CouponItemActionListener only when their conditions hold.
 */
package com.wm.priberix.views.categorypage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.CouponInfoBean;
import com.wm.priberix.views.CenteredImageSpan;
import com.wm.priberix.views.common.CustomTextView;

public class CouponListItemNotifyView extends FrameLayout {

    private LayoutInflater inflater;
    @BindView(R.id.v_root)
    View root;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_display_name)
    TextView tvDisplayName;
    @BindView(R.id.coupon_rules_detail)
    CustomTextView mCouponRules;
    @BindView(R.id.coupon_rules_more)
    ImageView mCouponRulesMore;
    @BindView(R.id.coupon_effective_date)
    TextView mEffectiveDate;
    @BindView(R.id.coupon_statue_code)
    ImageView mStatusCode;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_stores)
    TextView tvStores;
    @BindView(R.id.ll_rule_layout)
    ViewGroup ruleLayout;
    Context context;
    BasePage page;
    /**
     * Text colours parsed once in init and reused by applyStyle for enabled and disabled cards.
     */
    int subTextColor;
    int greyTextColor;
    int highlightColor;
    int disabledTextColor;
    private CouponItemActionListener actionListener;

    public CouponListItemNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CouponListItemNotifyView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Both constructors come here; the layout must be inflated into this view before
     * ButterKnife.bind, because the bound fields are looked up among its children.
     */
    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_coupon_list_item_notify, this);
        this.context = context;
        subTextColor = Color.parseColor("#999999");
        greyTextColor = Color.parseColor("#666666");
        highlightColor = Color.parseColor("#FF680A");
        disabledTextColor = Color.parseColor("#CCCCCC");
        ButterKnife.bind(this, this);
    }

    /**
     * Each text is set on every call, empty strings included, so nothing from a previously shown
     * coupon stays on a reused view. The listener is captured by the click handlers below; page is
     * only stored.
     */
    public void setMineData(BasePage page, final CouponInfoBean couponInfo, final boolean couponEnabled, final CouponItemActionListener listener) {
        this.page = page;
        actionListener = listener;
        applyStyle(couponInfo, couponEnabled);
        if (!StringUtil.isEmpty(couponInfo.frontDisplayName)) tvDisplayName.setText(couponInfo.frontDisplayName);
        else tvDisplayName.setText("");
        // Shown as a range only when endDate is present: start S and end E become "S-E".
        if (!StringUtil.isEmpty(couponInfo.endDate)) {
            mEffectiveDate.setText(couponInfo.startDate + "-" + couponInfo.endDate);
        } else {
            mEffectiveDate.setText("");
        }
        if (!StringUtil.isEmpty(couponInfo.sceneDesc)) {
            tvType.setText(couponInfo.sceneDesc);
        } else {
            tvType.setText("");
        }
        // 设置说明文字
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        // Enabled coupons show limitRemark; disabled ones show the invalid tip with an icon and
        // the description after it.
        if (couponEnabled) {
            if (couponInfo.limitRemark != null) {
                spannable.append(couponInfo.limitRemark);
            }
        } else {
            if (couponInfo.invalidReasonVO != null) {
                String invalidTip = couponInfo.invalidReasonVO.invalidTip;
                String invalidDesc = couponInfo.invalidReasonVO.invalidDesc;
                if (!StringUtil.isEmpty(invalidTip)) {
                    // The two leading spaces reserve positions 0 and 1: the icon span covers
                    // character 0 and the colour span starts at 2. For tip "X1" and description
                    // "abc" the text is "  X1abc", the icon sits at index 0, indices 2 and 3 are
                    // orange, and "abc" keeps the default colour.
                    spannable.append("  ");
                    spannable.append(invalidTip);
                    if (!StringUtil.isEmpty(invalidDesc)) {
                        spannable.append(invalidDesc);
                    }
                    Drawable drawable = context.getResources().getDrawable(R.drawable.coupon_invalid_tip_icon);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    spannable.setSpan(new CenteredImageSpan(drawable), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff680a)), 2, invalidTip.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }

        // The rules row is hidden when nothing was appended above.
        if (spannable.length() > 0) {
            ruleLayout.setVisibility(View.VISIBLE);
            mCouponRules.setText(spannable);
            // The flag passed to onPush is stored as isOverLine and decides whether the more/less
            // icon is shown.
            mCouponRules.setOnPushListener(new CustomTextView.OnPushListener() {
                @Override
                public void onPush(boolean isPush) {
                    couponInfo.isOverLine = isPush;
                    mCouponRulesMore.setVisibility(couponInfo.isOverLine ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            ruleLayout.setVisibility(View.GONE);
        }
        // The line limit follows the bean's stored state: 10 lines with the "less" icon when
        // expanded, 1 line with the "more" icon otherwise.
        if (couponInfo.isRulesExpand) {
            mCouponRules.setMaxLines(10);
            mCouponRulesMore.setImageDrawable(getContext().getResources().getDrawable(R.drawable.coupon_rules_less_icon));
        } else {
            mCouponRules.setMaxLines(1);
            mCouponRulesMore.setImageDrawable(getContext().getResources().getDrawable(R.drawable.coupon_rules_more_icon));
        }

        mCouponRulesMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Toggles only when isOverLine is set; otherwise the click has no effect. The flag
                // is flipped on the bean, so a later rebind restores the same state.
                if (couponInfo.isOverLine) {
                    if (couponInfo.isRulesExpand) {
                        mCouponRules.setMaxLines(1);
                        couponInfo.isRulesExpand = false;
                        mCouponRulesMore.setImageDrawable(getContext().getResources().getDrawable(R.drawable.coupon_rules_more_icon));
                    } else {
                        mCouponRules.setMaxLines(10);
                        couponInfo.isRulesExpand = true;
                        mCouponRulesMore.setImageDrawable(getContext().getResources().getDrawable(R.drawable.coupon_rules_less_icon));
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        tvStores.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Forwarded only when there is a store list to display and a listener is set.
                if (!StringUtil.isEmpty(couponInfo.limitStoreDisplayList) && listener != null) {
                    listener.onStoresClick(couponInfo);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        rlTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // These are the same conditions under which applyStyle shows buttonDesc on
                // tvRight, so the click is forwarded only while that button label is visible.
                if (couponEnabled && !couponInfo.localNotifyMarkUsed && !StringUtil.isEmpty(couponInfo.buttonDesc) && listener != null) {
                    listener.onButtonClick(couponInfo);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * Sets the backgrounds, colours and visibility of the right button, the store line and the
     * status image from the enabled flag. Disabled cards hide both the button and the store line.
     */
    private void applyStyle(CouponInfoBean couponInfo, boolean couponEnabled) {
        if (couponEnabled) {
            rlTop.setBackgroundResource(R.drawable.coupon_item_top_notify_bg);
            tvDisplayName.setTextColor(Color.WHITE);
            mEffectiveDate.setTextColor(Color.WHITE);
            tvType.setTextColor(subTextColor);
            mCouponRules.setTextColor(subTextColor);
            // 右侧按钮
            if (couponInfo.localNotifyMarkUsed) {// 本地标记的已使用
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText("已使用");
                tvRight.setTextColor(Color.parseColor("#99FF680A"));
                tvRight.setBackgroundResource(R.drawable.solid_fff60_corner_11);
            } else if (!StringUtil.isEmpty(couponInfo.buttonDesc)) {
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText(couponInfo.buttonDesc);
                tvRight.setTextColor(getContext().getResources().getColor(R.color.color_ff680a));
                tvRight.setBackgroundResource(R.drawable.solid_fff_corner_11);
            } else {
                tvRight.setVisibility(View.GONE);
            }
            // 适用门店
            if (!StringUtil.isEmpty(couponInfo.limitStoreListDesc)) {
                tvStores.setVisibility(View.VISIBLE);
                tvStores.setText(couponInfo.limitStoreListDesc);
            } else {
                tvStores.setVisibility(View.GONE);
            }
            // 门店箭头
            if (!StringUtil.isEmpty(couponInfo.limitStoreDisplayList)) {
                tvStores.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.coupon_item_notify_store_arrow, 0);
            } else {
                tvStores.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            rlTop.setBackgroundResource(R.drawable.coupon_item_top_notify_grey_bg);
            tvDisplayName.setTextColor(disabledTextColor);
            mEffectiveDate.setTextColor(disabledTextColor);
            tvType.setTextColor(greyTextColor);
            mCouponRules.setTextColor(disabledTextColor);
            tvRight.setVisibility(View.GONE);
            tvStores.setVisibility(View.GONE);
        }
        // 状态图案
        mStatusCode.setVisibility(View.VISIBLE);
        if (!couponEnabled) {
            mStatusCode.setVisibility(View.VISIBLE);
            if (couponInfo.statusCode == 4) {
                mStatusCode.setImageResource(R.drawable.coupon_used);
            } else if (couponInfo.statusCode == 8) {
                mStatusCode.setImageResource(R.drawable.coupon_overdue);
            } else if (couponInfo.statusCode == 16) {
                mStatusCode.setImageResource(R.drawable.coupon_cancel);
            } else {
                mStatusCode.setVisibility(View.GONE);
            }
        } else {
            mStatusCode.setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks invoked from the click handlers that setMineData installs.
     */
    public interface CouponItemActionListener {
        // 门店CLICK
        void onStoresClick(CouponInfoBean coupon);

        // 按钮click
        void onButtonClick(CouponInfoBean coupon);
    }

}

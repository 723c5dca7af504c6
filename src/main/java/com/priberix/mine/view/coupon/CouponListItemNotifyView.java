/*
 * Renders one coupon row in a notify-style list. init inflates the layout into this FrameLayout
 * and binds the child views. setMineData then fills the row from a CouponInfoBean, and
 * setViewByValid switches colours, labels and badges between a valid look and an invalid look. The
 * bean is shared, writable state: the overflow flag and the expand flag for the rule text are
 * written back into it, so a reused row shows the same expand state when it is bound again. Taps
 * on the top area and on the store line reach the CouponNotifyCallback only when the bean has the
 * fields each action needs.
 */
package com.priberix.mine.view.coupon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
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
import com.priberix.framework.utils.ResUtils;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.CustomTextView;
import com.priberix.gaauthentication.ui.VerticalAlignImageSpan;
import com.priberix.mine.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.business.dto.my.CouponInfoBean;

/**
 * @desc 优惠券列表项
 */

public class CouponListItemNotifyView extends FrameLayout {
    private LayoutInflater inflater;

    /**
     * Kept so that the drawables and colours loaded later in setMineData and setViewByValid come
     * from the same context the view was built with.
     */
    Context context;
    BasePage basePage;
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

    /**
     * Parsed once in init and reused on every bind instead of parsing the hex strings for each
     * row.
     */
    int color999, color666, color680a, colorccc;
    /**
     * May be null; each click handler checks it before calling.
     */
    private CouponNotifyCallback couponNotifyCallback;

    public CouponListItemNotifyView(Context context) {
        super(context);
        init(context);
    }

    public CouponListItemNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors end here, so the bound views always exist before setMineData can run.
     */
    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.mine_layout_view_coupon_list_item_notify, this);
        this.context = context;
        color999 = Color.parseColor("#999999");
        color666 = Color.parseColor("#666666");
        color680a = Color.parseColor("#FF680A");
        colorccc = Color.parseColor("#CCCCCC");
        // Binding must come after inflate because every @BindView id lives in the inflated layout;
        // reversing the order would make the required-view lookups fail.
        ButterKnife.bind(this, this);
    }

    /**
     * Call this on every bind. Each text is set either to the bean value or to an empty string, so
     * nothing stale is left over from an earlier coupon. Each call also replaces the click
     * listeners so they capture the current bean and isValid.
     */
    public void setMineData(BasePage basePage,
                            final CouponInfoBean couponInfoBean,
                            final boolean isValid,
                            CouponNotifyCallback couponNotifyCallback) {
        this.basePage = basePage;
        this.couponNotifyCallback = couponNotifyCallback;
        // Runs first so that colours, visibility and the right-hand label match the validity
        // before any text is filled in.
        setViewByValid(couponInfoBean, isValid);
        if (!StringUtil.isEmpty(couponInfoBean.frontDisplayName)) {
            tvDisplayName.setText(couponInfoBean.frontDisplayName);
        } else {
            tvDisplayName.setText("");
        }
        if (!StringUtil.isEmpty(couponInfoBean.endDate)) {
            // Only endDate decides whether the range is shown; startDate is joined to it with a
            // hyphen without its own check.
            mEffectiveDate.setText(couponInfoBean.startDate + "-" + couponInfoBean.endDate);
        } else {
            mEffectiveDate.setText("");
        }
        if (!StringUtil.isEmpty(couponInfoBean.sceneDesc)) {
            tvType.setText(couponInfoBean.sceneDesc);
        } else {
            tvType.setText("");
        }

        // Collects the rule text; its final length decides below whether the whole rule layout is
        // shown.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (isValid) {
            if (couponInfoBean.limitRemark != null) {
                spannableStringBuilder.append(couponInfoBean.limitRemark);
            }
        } else {
            if (couponInfoBean.invalidReasonVO != null) {
                String invalidTip = couponInfoBean.invalidReasonVO.invalidTip;
                String invalidDesc = couponInfoBean.invalidReasonVO.invalidDesc;
                if (!StringUtil.isEmpty(invalidTip)) {
                    // The two leading spaces reserve index 0 for the icon span and leave index 1
                    // as a gap, so the tip starts at index 2. Example: tip "Expired" (7 chars)
                    // with desc "x" gives "  Expiredx". The colour span then covers indices 2 to
                    // 9, so only the tip is coloured and the desc is not.
                    spannableStringBuilder.append("  ").append(invalidTip);
                    if (!StringUtil.isEmpty(invalidDesc)) {
                        spannableStringBuilder.append(invalidDesc);
                    }
                    Drawable drawable = ResUtils.getDrawableResById(context, R.drawable.common_ic_coupon_invalid_tip_icon);
                    // An ImageSpan draws nothing useful until its drawable has bounds, so the
                    // bounds are set to the drawable's intrinsic size.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    VerticalAlignImageSpan span = new VerticalAlignImageSpan(drawable);
                    spannableStringBuilder.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff680a)), 2, invalidTip.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }

        // The builder is empty for a valid coupon with a null limitRemark, or for an invalid
        // coupon with no tip; in both cases the rule layout is hidden.
        if (spannableStringBuilder.length() > 0) {
            ruleLayout.setVisibility(VISIBLE);
            mCouponRules.setText(spannableStringBuilder);
            // The listener reports whether the text needs more lines than it shows. That result is
            // stored in the bean for the toggle below, and the more/less arrow is shown only when
            // the text overflows.
            mCouponRules.setOnPushListener(new CustomTextView.OnPushListener() {
                @Override
                public void onPush(boolean isOverline) {
                    couponInfoBean.isOverLine = isOverline;
                    mCouponRulesMore.setVisibility(isOverline ? VISIBLE : GONE);
                }
            });
        } else {
            ruleLayout.setVisibility(GONE);
        }

        // Restores the expand state saved in the bean: 10 lines with the "less" icon when
        // expanded, otherwise 1 line with the "more" icon.
        if (couponInfoBean.isRulesExpand) {
            mCouponRules.setMaxLines(10);
            mCouponRulesMore.setImageDrawable(ResUtils.getDrawableResById(context, R.drawable.common_ic_coupon_rules_less_icon));
        } else {
            mCouponRules.setMaxLines(1);
            mCouponRulesMore.setImageDrawable(ResUtils.getDrawableResById(context, R.drawable.common_ic_coupon_rules_more_icon));
        }
        mCouponRulesMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The toggle only acts once isOverLine has been set to true by the push listener;
                // otherwise the tap does nothing.
                if (couponInfoBean.isOverLine) {
                    if (couponInfoBean.isRulesExpand) {
                        mCouponRules.setMaxLines(1);
                        couponInfoBean.isRulesExpand = false;
                        mCouponRulesMore.setImageDrawable(ResUtils.getDrawableResById(context, R.drawable.common_ic_coupon_rules_more_icon));
                    } else {
                        mCouponRules.setMaxLines(10);
                        couponInfoBean.isRulesExpand = true;
                        mCouponRulesMore.setImageDrawable(ResUtils.getDrawableResById(context, R.drawable.common_ic_coupon_rules_less_icon));
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tvStores.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Matches the condition that adds the arrow to the store line in setViewByValid,
                // so only a row showing the arrow responds to a tap.
                if (!StringUtil.isEmpty(couponInfoBean.limitStoreDisplayList) && couponNotifyCallback != null) {
                    couponNotifyCallback.clickStoreList(couponInfoBean);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        rlTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Mirrors the tvRight logic: the use action fires only for a valid coupon that is
                // not marked as used locally and that has button text.
                if (isValid && !couponInfoBean.localNotifyMarkUsed) {
                    if (!StringUtil.isEmpty(couponInfoBean.buttonDesc) && couponNotifyCallback != null) {
                        couponNotifyCallback.clickCouponUse(couponInfoBean);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Applies the valid or invalid look to the background, text colours, right-hand label, store
     * line and status badge; it reads the bean but never changes it.
     */
    private void setViewByValid(CouponInfoBean couponInfoBean, boolean isValid) {
        if (isValid) {
            rlTop.setBackgroundResource(R.drawable.mine_shape_coupon_item_top_notify_bg);
            tvDisplayName.setTextColor(Color.WHITE);
            mEffectiveDate.setTextColor(Color.WHITE);
            tvType.setTextColor(color999);
            mCouponRules.setTextColor(color999);
            // The local used mark takes priority over buttonDesc, so the fixed label replaces the
            // action text once it is set.
            if (couponInfoBean.localNotifyMarkUsed) {
                tvRight.setVisibility(VISIBLE);
                tvRight.setText("已使用");
                tvRight.setTextColor(Color.parseColor("#99FF680A"));
                tvRight.setBackgroundResource(R.drawable.mine_shape_solid_fff60_corner_11);
            } else if (!StringUtil.isEmpty(couponInfoBean.buttonDesc)) {
                tvRight.setVisibility(VISIBLE);
                tvRight.setText(couponInfoBean.buttonDesc);
                tvRight.setTextColor(getContext().getResources().getColor(R.color.color_ff680a));
                tvRight.setBackgroundResource(R.drawable.mine_shape_solid_fff_corner_11);
            } else {
                tvRight.setVisibility(GONE);
            }
            if (!StringUtil.isEmpty(couponInfoBean.limitStoreListDesc)) {
                tvStores.setVisibility(VISIBLE);
                tvStores.setText(couponInfoBean.limitStoreListDesc);
            } else {
                tvStores.setVisibility(GONE);
            }
            if (!StringUtil.isEmpty(couponInfoBean.limitStoreDisplayList)) {
                // The trailing arrow appears only when a store list exists, which is also the only
                // case in which the store click calls the callback.
                tvStores.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mine_ic_coupon_item_notify_store_arrow, 0);
            } else {
                tvStores.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            // For an invalid coupon, everything is greyed and both the action label and the store
            // line are hidden, whatever the bean contains.
            rlTop.setBackgroundResource(R.drawable.mine_shape_coupon_item_top_notify_grey_bg);
            tvDisplayName.setTextColor(colorccc);
            mEffectiveDate.setTextColor(colorccc);
            tvType.setTextColor(color666);
            mCouponRules.setTextColor(colorccc);
            tvRight.setVisibility(GONE);
            tvStores.setVisibility(GONE);
        }

        mStatusCode.setVisibility(VISIBLE);
        // The badge is shown only for an invalid coupon. Status 4, 8 and 16 select the used,
        // overdue and cancel drawables, and any other code hides the badge.
        if (!isValid) {
            mStatusCode.setVisibility(VISIBLE);
            if (couponInfoBean.statusCode == 4) {
                mStatusCode.setImageDrawable(ResUtils.getDrawableResById(context, R.drawable.common_ic_coupon_used));
            } else if (couponInfoBean.statusCode == 8) {
                mStatusCode.setImageDrawable(ResUtils.getDrawableResById(context, R.drawable.common_ic_coupon_overdue));
            } else if (couponInfoBean.statusCode == 16) {
                mStatusCode.setImageDrawable(ResUtils.getDrawableResById(context, R.drawable.common_ic_coupon_cancel));
            } else {
                mStatusCode.setVisibility(GONE);
            }
        } else {
            mStatusCode.setVisibility(GONE);
        }
    }

    /**
     * Implemented by the list owner. Each method receives the bean of the row that was tapped.
     */
    public interface CouponNotifyCallback {
        void clickCouponUse(CouponInfoBean couponInfoBean);

        void clickStoreList(CouponInfoBean couponInfoBean);
    }
}

/*
 * Renders one coupon row, both for coupons the user can pick and for ones only shown. The
 * constructor inflates the row layout, caches colours and a 1dp border width, then binds the
 * fields with ButterKnife. setSelectCouponData is the single entry point that fills every child
 * view from a CouponVOListBean. Most styling depends on two flags, selectable and the bean's
 * canChecked: when both hold the row is active and uses orange and dark text, and every other
 * state is greyed out. The bean also stores the rules expand state and the overflow flag, so
 * binding the same bean again gives the same expansion.
 */
package com.priberix.trade.views.coupon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.CustomTextView;
import com.priberix.framework.views.span.CenterAlignImageSpan;
import com.priberix.image.main.GAImageView;
import com.priberix.trade.R;
import com.priberix.trade.R2;
import com.priberix.trade.dialog.coupon.TradeCouponInvalidWareDialog;
import com.priberix.trade.listener.TradeCouponInvalidReasonClickableSpan;
import com.priberix.trade.utils.SpannableFontUtil;
import com.priberix.trade.utils.TradeBuryPointUtils;
import com.priberix.trade.vo.coupon.pop.TradeCouponVO;

import java.util.HashMap;
import java.util.List;

/**
 * 各种优惠券item
 */
public class TradeCouponListItemView extends FrameLayout {
    /**
     * Bound by ButterKnife.bind in init, so these fields are null until the constructor finishes.
     */
    @BindView(R2.id.cb_check)
    ImageView ivCheck;
    @BindView(R2.id.tv_quotaRemark)
    TextView tvQuotaRemark;
    @BindView(R2.id.tv_superimpose)
    TextView tvSuperimpose;
    @BindView(R2.id.tv_display_name)
    TextView tvDisplayName;
    @BindView(R2.id.tv_type_label)
    TextView tvTypeLabel;
    @BindView(R2.id.tv_invalid)
    TextView tvInvalid;
    @BindView(R2.id.niv_logo)
    GAImageView nivLogo;
    @BindView(R2.id.tv_day_left)
    TextView tvDayLeft;

    @BindView(R2.id.rule_layout)
    ViewGroup ruleLayout;
    private LayoutInflater inflater;

    @BindView(R2.id.root)
    View root;

    @BindView(R2.id.coupon_invalid_layout)
    RelativeLayout rlInvalid;

    @BindView(R2.id.sales_type_layout)
    LinearLayout salesTypeLayout;

    @BindView(R2.id.tv_coupon_money)
    TextView mCouponMoney;

    @BindView(R2.id.status_code)
    ImageView mStatusCode;

    @BindView(R2.id.effective_date)
    TextView mEffectiveDate;

    @BindView(R2.id.coupon_activity)
    TextView mCouponActivity;

    @BindView(R2.id.v_dash_line)
    View vDashLine;

    @BindView(R2.id.coupon_rules)
    CustomTextView mCouponRules;

    @BindView(R2.id.coupon_rules_more)
    ImageView mCouponRulesMore;

    /**
     * Set by the constructor and sent unchanged as the is_pop value of the rules expand and
     * collapse tracking events.
     */
    private String isPop;

    /**
     * Parsed once in init and reused: color680a marks an active coupon, colorccc greys out an
     * inactive one, and border is 1dp converted to pixels for the logo outline.
     */
    int color222;
    int color666;
    int color680a;
    int colorccc;
    int border;

    BasePage basePage;

    Context context;

    public TradeCouponListItemView(Context context, String isPop) {
        super(context);
        this.isPop = isPop;
        init(context);
    }

    public TradeCouponListItemView(Context context, AttributeSet attrs, String isPop) {
        super(context, attrs);
        this.isPop = isPop;
        init(context);
    }

    /**
     * Inflation must come before ButterKnife.bind, because bind looks the annotated ids up among
     * the inflated children. The context is kept for span drawables, colours and dialogs.
     */
    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.trade_view_coupon_list_item, this);
        this.context = context;
        color222 = Color.parseColor("#222222");
        color666 = Color.parseColor("#666666");
        color680a = Color.parseColor("#FF680A");
        colorccc = Color.parseColor("#CCCCCC");
        border = AndroidUtil.dp2px(context, 1);
        ButterKnife.bind(this, this);
    }

    /**
     * @param bean
     * @param selectable 是否可选状态
     */
    public void setSelectCouponData(BasePage basePage, final TradeCouponVO.CouponVOListBean bean, boolean selectable) {
        // Every branch below sets both the shown and the hidden state of its views, so binding a
        // new bean overwrites what the last one set. Active means selectable && canChecked. For
        // example, a selectable coupon that cannot be checked gets grey money text, grey labels
        // and a bold rules line.
        this.basePage = basePage;
        mCouponActivity.setVisibility(GONE);
        boolean canSuperimpose = bean.canSuperimpose();
        boolean canChecked = bean.isCanChecked();

        // Sets the check icon, the money text, the status stamp and the rules toggle. The third
        // argument decides whether the amount is orange or grey.
        setSelectViewByValid(bean, selectable, selectable && canChecked);

        if (!canSuperimpose) {
            tvSuperimpose.setVisibility(GONE);
        } else {
            tvSuperimpose.setVisibility(VISIBLE);
        }

        if (!StringUtil.isEmpty(bean.frontDisplayName)) {
            tvDisplayName.setText(bean.frontDisplayName);
        } else {
            tvDisplayName.setText("");
        }

        if (!StringUtil.isEmpty(bean.quotaRemark)) {
            tvQuotaRemark.setVisibility(VISIBLE);
            tvQuotaRemark.setText(bean.quotaRemark);
        } else {
            tvQuotaRemark.setVisibility(GONE);
            tvQuotaRemark.setText("");
        }

        // A selectable coupon that cannot be checked shows superimposeRemark in the rules line.
        // Every other state shows limitRemark.
        String limitRemark = bean.limitRemark;
        if (selectable && !canChecked) {
            limitRemark = bean.superimposeRemark;
        }
        if (!StringUtil.isEmpty(limitRemark)) {
            ruleLayout.setVisibility(VISIBLE);
            ruleLayout.setBackgroundResource(R.drawable.trade_coupon_item_bottom_bg);
            mCouponRules.setText(limitRemark);
            // The push flag from CustomTextView is saved on the bean as isOverLine and controls
            // the more arrow. The expand click only acts when that flag is true.
            mCouponRules.setOnPushListener(new CustomTextView.OnPushListener() {
                @Override
                public void onPush(boolean push) {
                    bean.isOverLine = push;
                    mCouponRulesMore.setVisibility(push ? VISIBLE : GONE);
                }
            });
        } else {
            ruleLayout.setVisibility(GONE);
        }

        // The invalid-reason line only appears for non-selectable coupons whose bean asks for it.
        // setInvalidLine must run after the ruleLayout background is set above, because it may
        // replace that background.
        if (!selectable && bean.showInvalidLine()) {
            rlInvalid.setVisibility(VISIBLE);
            setInvalidLine(bean);
        } else {
            rlInvalid.setVisibility(GONE);
        }

        if (bean.salesTypeDisplay != null && bean.salesTypeDisplay.size() > 0) {
            vDashLine.setVisibility(VISIBLE);
            salesTypeLayout.setVisibility(VISIBLE);
            // The sales-type titles are grey whenever the coupon is not active. addSalesType
            // rebuilds the list on every call.
            addSalesType(bean.salesTypeDisplay, !selectable || !canChecked);
        } else {
            vDashLine.setVisibility(GONE);
            salesTypeLayout.setVisibility(GONE);
        }

        // The date range is shown as start-end only when endDate is non-empty; otherwise the date
        // text is cleared.
        if (!StringUtil.isEmpty(bean.endDate)) {
            mEffectiveDate.setText(bean.startDate + "-" + bean.endDate);
        } else {
            mEffectiveDate.setText("");
        }

        if (!TextUtils.isEmpty(bean.mainTypeLabel)) {
            tvTypeLabel.setVisibility(View.VISIBLE);
            tvTypeLabel.setText(bean.mainTypeLabel);
        } else {
            tvTypeLabel.setVisibility(View.GONE);
        }

        if (selectable && canChecked) {
            tvTypeLabel.setTextColor(color680a);
            tvTypeLabel.setBackgroundResource(R.drawable.trade_coupon_item_type_label_bg);
            tvSuperimpose.setTextColor(color680a);
            tvSuperimpose.setBackgroundResource(R.drawable.trade_coupon_item_superimpose_bg);
        } else {
            tvTypeLabel.setTextColor(Color.WHITE);
            tvTypeLabel.setBackgroundResource(R.drawable.trade_coupon_item_type_label_bg_grey);
            tvSuperimpose.setTextColor(colorccc);
            tvSuperimpose.setBackgroundResource(R.drawable.trade_coupon_item_superimpose_grey_bg);
        }

        if (!StringUtil.isEmpty(bean.logoLink)) {
            nivLogo.setVisibility(View.VISIBLE);
            int logoWidth = AndroidUtil.dp2px(getContext(), 30);
            // The logo is drawn as a 30dp circle with a light grey outline of border pixels. Its
            // alpha is 255, fully opaque, when active and 128, about half transparent, otherwise.
            nivLogo.setCircleImageUrl(bean.logoLink, logoWidth, logoWidth, "#EEEEEE", border);
            if (selectable && canChecked) {
                nivLogo.setImageAlpha(255);
            } else {
                nivLogo.setImageAlpha(128);
            }
        } else {
            nivLogo.setVisibility(View.GONE);
        }

        // The days-left badge only appears for selectable coupons flagged willoverdue. leftDay is
        // placed between the fixed prefix and suffix, and the text is orange if the coupon can be
        // checked and grey if not.
        if (selectable && bean.willoverdue) {
            tvDayLeft.setVisibility(View.VISIBLE);
            tvDayLeft.setText("仅剩" + bean.leftDay + "天");
            if (canChecked) {
                tvDayLeft.setTextColor(color680a);
            } else {
                tvDayLeft.setTextColor(colorccc);
            }
        } else {
            tvDayLeft.setVisibility(View.GONE);
        }

        if (selectable && canChecked) {
            tvQuotaRemark.setTextColor(color666);
            tvDisplayName.setTextColor(color222);
            mEffectiveDate.setTextColor(color222);
            mCouponRules.setTextColor(color666);
            mCouponRules.setTypeface(null, Typeface.NORMAL);
        } else {
            tvQuotaRemark.setTextColor(colorccc);
            tvDisplayName.setTextColor(colorccc);
            mEffectiveDate.setTextColor(colorccc);
            // A selectable coupon that cannot be checked keeps the rules text dark grey and bold.
            // A non-selectable one uses light grey in normal weight.
            if (selectable) {
                mCouponRules.setTypeface(null, Typeface.BOLD);
                mCouponRules.setTextColor(color666);
            } else {
                mCouponRules.setTypeface(null, Typeface.NORMAL);
                mCouponRules.setTextColor(colorccc);
            }
        }
    }

    //无效原因
    private void setInvalidLine(final TradeCouponVO.CouponVOListBean bean) {
        // Requires couponInvalidReasonVO and its invalidTip to be non-null. The text is built as
        // two spaces, then the tip, then the description. The icon span covers index 0 to 1, and
        // the tip is coloured from index 2 to 2 plus the tip length; for example, a 4-character
        // tip is coloured over indices 2 to 6.
        String invalidTip = bean.couponInvalidReasonVO.invalidTip;
        String invalidDesc = bean.couponInvalidReasonVO.invalidDesc;

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("  ");
        builder.append(invalidTip);
        builder.append(invalidDesc);

        Drawable drawable = context.getResources().getDrawable(R.drawable.trade_coupon_invalid_tip_icon);
        // The drawable is sized to its intrinsic width and height before the image span uses it,
        // since an ImageSpan draws its drawable within the drawable's bounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        builder.setSpan(new CenterAlignImageSpan(drawable), 0, 1, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);

        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff680a)), 2, invalidTip.length() + 2, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);

        final List reasonWareVOList = bean.couponInvalidReasonVO.couponInvalidReasonWareVOList;

        if (reasonWareVOList != null && reasonWareVOList.size() > 0) {
            String message = "，查看不可用商品";
            // start is one past the old length, so the clickable span skips the leading comma of
            // the message. For example, with an old length of 10, the span runs from 11 to 18 over
            // the 8-character message.
            int start = builder.length() + 1;
            builder.append(message);
            TradeCouponInvalidReasonClickableSpan span = new TradeCouponInvalidReasonClickableSpan(context, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap opens a new dialog built from the captured ware list.
                    new TradeCouponInvalidWareDialog(context, reasonWareVOList).show();
                }
            });
            builder.setSpan(span, start, builder.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what lets the ClickableSpan receive taps. It is only installed
            // here, when there is a ware list to open.
            tvInvalid.setMovementMethod(LinkMovementMethod.getInstance());
        }
        tvInvalid.setText(builder);

        // When bean.limitRemark is non-empty, ruleLayout gets the middle background and the
        // invalid line's top padding becomes 0. Otherwise the invalid line gets 10dp of top
        // padding.
        if (!StringUtil.isEmpty(bean.limitRemark)) {
            ruleLayout.setBackgroundResource(R.drawable.trade_coupon_item_bottom_mid_bg);
            rlInvalid.setPadding(rlInvalid.getPaddingLeft(), 0, rlInvalid.getPaddingRight(), rlInvalid.getPaddingBottom());
        } else {
            rlInvalid.setPadding(rlInvalid.getPaddingLeft(), AndroidUtil.dp2px(context, 10), rlInvalid.getPaddingRight(), rlInvalid.getPaddingBottom());
        }
    }

    /**
     * When selectable is false the check icon is hidden; when true, bean.checked picks the checked
     * or unchecked drawable. selectCoupon only sets the money colour.
     */
    private void setSelectViewByValid(final TradeCouponVO.CouponVOListBean bean, boolean selectable, final boolean selectCoupon) {
        if (!selectable) {
            ivCheck.setVisibility(View.GONE);
        } else {
            ivCheck.setVisibility(VISIBLE);
            if (bean.checked) {
                ivCheck.setImageResource(R.drawable.trade_cart_check_delivery_select);
            } else {
                ivCheck.setImageResource(R.drawable.trade_cart_check_unselect);
            }
        }

        // SpannableFontUtil styles the prefix, value and suffix separately. The result may be
        // empty, and then no colour span is added.
        SpannableString spannableString = SpannableFontUtil.setTextCouponStyle(bean.preValue, bean.displayValue, bean.sufValue, context, R.style.coupon_text_money_pre,
                R.style.coupon_text_money_mid, R.style.coupon_text_money_suf);

        int moneyEmLen = 0;
        if (!TextUtils.isEmpty(spannableString)) {
            moneyEmLen = spannableString.length();
        }

        if (moneyEmLen > 0) {
            // One colour span covers the whole money text: orange when selectCoupon is true, grey
            // otherwise.
            int color = selectCoupon ? color680a : colorccc;
            ForegroundColorSpan highlightSpan = new ForegroundColorSpan(color);
            spannableString.setSpan(highlightSpan, 0, moneyEmLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        mCouponMoney.setText(spannableString);

        if (!selectable) {
            mStatusCode.setVisibility(VISIBLE);
            // Status codes are compared as strings. The values 4, 8 and 16 each select a stamp
            // drawable, and any other value, including null, hides the stamp. Selectable coupons
            // never show a stamp.
            if (String.valueOf(4).equalsIgnoreCase(bean.statusCode)) {
                mStatusCode.setImageResource(R.drawable.trade_coupon_used);
            } else if (String.valueOf(8).equalsIgnoreCase(bean.statusCode)) {
                mStatusCode.setImageResource(R.drawable.trade_coupon_overdue);
            } else if (String.valueOf(16).equalsIgnoreCase(bean.statusCode)) {
                mStatusCode.setImageResource(R.drawable.trade_coupon_cancel);
            } else {
                mStatusCode.setVisibility(GONE);
            }
        } else {
            mStatusCode.setVisibility(GONE);
        }

        // Restores the expansion saved on the bean: 10 lines when expanded, 1 line otherwise.
        if (bean.isRulesExpand) {
            mCouponRules.setMaxLines(10);
            mCouponRulesMore.setImageDrawable(getContext().getResources().getDrawable(R.drawable.trade_coupon_rules_less_icon));
        } else {
            mCouponRules.setMaxLines(1);
            mCouponRulesMore.setImageDrawable(getContext().getResources().getDrawable(R.drawable.trade_coupon_rules_more_icon));
        }

        // The listener is replaced on every bind so it captures the current bean. Each toggle
        // flips isRulesExpand, swaps the arrow and sends a tracking event whose status is 1 for
        // expand and 0 for collapse.
        mCouponRulesMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.isOverLine) {
                    if (bean.isRulesExpand) {
                        mCouponRules.setMaxLines(1);
                        bean.isRulesExpand = false;
                        mCouponRulesMore.setImageDrawable(getContext().getResources().getDrawable(R.drawable.trade_coupon_rules_more_icon));

                        HashMap<String, String> trackerMap = new HashMap<>();
                        trackerMap.put("is_pop", isPop);
                        trackerMap.put("code", bean.couponCode);
                        trackerMap.put("status", "0");
                        TradeBuryPointUtils.buryPoint("", "couponuselist_info", "结算页-优惠券列表-详细信息", trackerMap);
                    } else {
                        mCouponRules.setMaxLines(10);
                        bean.isRulesExpand = true;
                        mCouponRulesMore.setImageDrawable(getContext().getResources().getDrawable(R.drawable.trade_coupon_rules_less_icon));

                        HashMap<String, String> trackerMap = new HashMap<>();
                        trackerMap.put("is_pop", isPop);
                        trackerMap.put("code", bean.couponCode);
                        trackerMap.put("status", "1");
                        TradeBuryPointUtils.buryPoint("", "couponuselist_info", "结算页-优惠券列表-详细信息", trackerMap);
                    }
                }
            }
        });
    }

    /**
     * Removes the old children first so repeated binds do not pile up titles. Each title is
     * single-line, 11dp and ellipsized at the end. It is dark grey normally and light grey when
     * overdue is true, and callers pass true for any coupon that is not active.
     */
    private void addSalesType(List<String> data, boolean overdue) {
        salesTypeLayout.removeAllViews();
        for (String title : data) {
            // Inflating with a null parent leaves the layout params unset. addView then supplies
            // them: wrap-content width and match-parent height.
            View view = inflater.inflate(R.layout.trade_view_coupon_list_item_sale_type, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTitle.setText(title);
            tvTitle.setTextColor(!overdue ? color666 : colorccc);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            tvTitle.setSingleLine();
            tvTitle.setEllipsize(TextUtils.TruncateAt.END);
            salesTypeLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

}

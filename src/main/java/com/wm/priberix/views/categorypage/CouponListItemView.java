/*
 * Binds one coupon card layout from any of five coupon data types: ware coupons, the user's own
 * coupons, selectable checkout coupons, checkout gift coupons and pay coupons. Each public setter
 * fills the shared text, label, logo and date views, then calls a private helper for the price
 * span, the status stamp and the rules expand/collapse toggle. One view instance can be rebound to
 * different coupons, so the setters reset visibility, colours and click listeners instead of
 * relying on earlier state. The expanded state of the rules text and whether it overflows are
 * stored on the bound bean, so a later bind of the same bean restores them. Greyed or active
 * styling comes from isGrey for ware coupons and from caller-supplied flags for the other types.
 */
package com.wm.priberix.views.categorypage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.checkout.CouponGiftDetailVO;
import com.wm.priberix.business.dto.checkout.Valid;
import com.wm.priberix.business.dto.my.CouponInfoBean;
import com.wm.priberix.business.dto.pay.PayCouponDetail;
import com.wm.priberix.business.tracking.CouponEvent;
import com.wm.priberix.business.util.PriceSpanUtil;
import com.wm.priberix.views.CenteredImageSpan;
import com.wm.priberix.views.common.CustomTextView;
import com.wm.priberix.views.common.dialog.InvalidWareDialog;
import com.wm.priberix.waredetailapi.extendinfo.WareCouponListBean;

import java.util.List;

/**
 * FrameLayout that inflates view_coupon_list_item into itself and exposes one bind method per
 * coupon source; the injected fields below are shared by all of them.
 */
public class CouponListItemView extends FrameLayout {
    /**
     * Context captured in initView and used for colour and drawable lookups and for opening the
     * invalid-ware dialog.
     */
    Context context;
    /**
     * Page from the most recent ware, mine, select or gift bind; only the ware listeners read it,
     * when they build a CouponEvent at click time.
     */
    BasePage page;

    /**
     * These fields are injected by ButterKnife.bind at the end of initView and are null before
     * that call.
     */
    @BindView(R.id.v_root)
    View root;
    @BindView(R.id.iv_logo)
    GAImageView nivLogo;
    @BindView(R.id.tv_day_left)
    TextView tvDayLeft;
    @BindView(R.id.tv_type_label)
    TextView tvTypeLabel;
    @BindView(R.id.tv_superimpose)
    TextView tvSuperimpose;
    @BindView(R.id.tv_invalid)
    TextView tvInvalid;
    @BindView(R.id.rl_invalid)
    RelativeLayout rlInvalid;
    @BindView(R.id.tv_display_name)
    TextView tvDisplayName;
    @BindView(R.id.tv_quota_remark)
    TextView tvQuotaRemark;
    @BindView(R.id.rl_rule_layout)
    ViewGroup ruleLayout;
    @BindView(R.id.coupon_rules_detail)
    CustomTextView mCouponRules;
    @BindView(R.id.coupon_rules_more)
    ImageView mCouponRulesMore;
    @BindView(R.id.v_dash_line)
    View vDashLine;
    @BindView(R.id.sales_type_layout)
    LinearLayout salesTypeLayout;
    @BindView(R.id.coupon_pro_money)
    TextView mCouponMoney;
    @BindView(R.id.coupon_statue_code)
    ImageView mStatusCode;
    @BindView(R.id.coupon_activity)
    TextView mCouponActivity;
    @BindView(R.id.coupon_effective_date)
    TextView mEffectiveDate;
    @BindView(R.id.image_check)
    ImageView ivCheck;

    /**
     * Kept so setSalesTypeItems can inflate a chip for each sales-type entry without looking up a
     * new inflater.
     */
    private LayoutInflater inflater;
    /**
     * Parsed once in initView: dark for primary text, gray for secondary text, accent for active
     * labels and prices, and disabled for greyed-out cards.
     */
    int textDarkColor;
    int textGrayColor;
    int accentColor;
    int disabledColor;
    /**
     * Pixel width of 1dp, used as the border of the circular logo.
     */
    int borderWidth;

    /**
     * Both constructors route to initView, so the layout and view bindings exist whether the view
     * is built in code or from XML.
     */
    public CouponListItemView(Context context) {
        super(context);
        initView(context);
    }

    public CouponListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflation must come before ButterKnife.bind, because binding looks up the ids among the
     * children this inflate adds.
     */
    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated layout as this FrameLayout's child.
        inflater.inflate(R.layout.view_coupon_list_item, this);
        this.context = context;
        textDarkColor = Color.parseColor("#222222");
        textGrayColor = Color.parseColor("#666666");
        accentColor = Color.parseColor("#FF680A");
        disabledColor = Color.parseColor("#CCCCCC");
        borderWidth = AndroidUtil.dp2px(context, 1);
        ButterKnife.bind(this, this);
    }

    /** Called when the "get coupon" button of a ware coupon is clicked. */
    public interface CouponClickListener {
        public void onCouponClick(View view, WareCouponListBean coupon);
    }

    /**
     * Set on each setWareData call and read only when the claim button is tapped, so the most
     * recent listener is used; a null listener is skipped.
     */
    CouponClickListener clickListener;

    /**
     * Binds a ware coupon card. The money, button and stamp are set first because that step also
     * writes coupon.isGrey, which every later colour choice in this method reads.
     */
    public void setWareData(BasePage page, final WareCouponListBean coupon, CouponClickListener listener) {
        this.page = page;
        this.clickListener = listener;
        ivCheck.setVisibility(View.GONE);
        // Must stay first: setViewByTypeAndStatus sets coupon.isGrey and the status button, and
        // the sales-type chips, label and text colours below depend on that flag.
        setViewByTypeAndStatus(coupon);

        if (!StringUtil.isEmpty(coupon.frontDisplayName)) {
            tvDisplayName.setText(coupon.frontDisplayName);
        } else {
            tvDisplayName.setText("");
        }

        // The quota line is hidden and its text cleared when empty, so a recycled view does not
        // keep another coupon's remark.
        if(!StringUtil.isEmpty(coupon.quotaRemark)) {
            tvQuotaRemark.setVisibility(View.VISIBLE);
            tvQuotaRemark.setText(coupon.quotaRemark);
        } else {
            tvQuotaRemark.setVisibility(View.GONE);
            tvQuotaRemark.setText("");
        }

        final String limitRemark = coupon.limitRemark;
        if(!StringUtil.isEmpty(limitRemark)) {
            ruleLayout.setVisibility(View.VISIBLE);
            mCouponRules.setText(limitRemark);
            // CustomTextView reports whether the rules text overflows its line limit. The flag is
            // saved on the bean for the toggle listener, and the more/less arrow is shown only
            // when there is overflow.
            mCouponRules.setOnPushListener(new CustomTextView.OnPushListener() {
                @Override
                public void onPush(boolean isOverLine) {
                    coupon.isOverLine = isOverLine;
                    mCouponRulesMore.setVisibility(isOverLine ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            ruleLayout.setVisibility(View.GONE);
        }

        // A null or empty list hides both the dash divider and the chip row.
        if(coupon.salesTypeDisplay != null && coupon.salesTypeDisplay.size() > 0) {
            vDashLine.setVisibility(View.VISIBLE);
            salesTypeLayout.setVisibility(View.VISIBLE);
            // Chips take the disabled colour when isGrey was set by the status switch, for example
            // localType 1 with status 3.
            setSalesTypeItems(coupon.salesTypeDisplay, coupon.isGrey);
        } else {
            vDashLine.setVisibility(View.GONE);
            salesTypeLayout.setVisibility(View.GONE);
        }

        // validDateDesc is shown as given; this bind path does not assemble a start-end range.
        if(!StringUtil.isEmpty(coupon.validDateDesc)) {
            mEffectiveDate.setText(coupon.validDateDesc);
        }else {
            mEffectiveDate.setText("");
        }

        if(!TextUtils.isEmpty(coupon.mainTypeLabel)) {
            tvTypeLabel.setVisibility(View.VISIBLE);
            tvTypeLabel.setText(coupon.mainTypeLabel);
        }else {
            tvTypeLabel.setVisibility(View.GONE);
        }

        // The type label's colours change even when the label is hidden, so it is already styled
        // if a later bind shows it.
        if(!coupon.isGrey) {
            tvTypeLabel.setTextColor(accentColor);
            tvTypeLabel.setBackgroundResource(R.drawable.coupon_item_type_label_bg);
        } else {
            tvTypeLabel.setTextColor(Color.WHITE);
            tvTypeLabel.setBackgroundResource(R.drawable.coupon_item_type_label_bg_grey);
        }

        // The logo is requested as a 30dp circle with a 1dp light border; an empty link hides it
        // entirely.
        if(!StringUtil.isEmpty(coupon.logoLink)) {
            nivLogo.setVisibility(View.VISIBLE);
            int logoSize = AndroidUtil.dp2px(getContext(), 30);
            nivLogo.setCircleImageUrl(coupon.logoLink, logoSize, logoSize, "#EEEEEE", borderWidth);
        } else {
            nivLogo.setVisibility(View.GONE);
        }

        // The days-left badge needs both localType 2 and isWilloverdue equal to 1. For example,
        // leftDay 3 puts the number 3 into the badge text in the accent colour; any other
        // combination hides it.
        if(coupon.localType == 2) {
            if((coupon.isWilloverdue) == 1) {
                tvDayLeft.setVisibility(View.VISIBLE);
                tvDayLeft.setText("仅剩" + coupon.leftDay + "天");
                tvDayLeft.setTextColor(accentColor);
            } else {
                tvDayLeft.setVisibility(View.GONE);
            }
        } else {
            tvDayLeft.setVisibility(View.GONE);
        }

        // Final colour pass for the body text, keyed on the isGrey value settled by
        // setViewByTypeAndStatus.
        if(!coupon.isGrey) {
            tvQuotaRemark.setTextColor(textGrayColor);
            tvDisplayName.setTextColor(textDarkColor);
            mEffectiveDate.setTextColor(textDarkColor);
            mCouponRules.setTextColor(textGrayColor);
        } else {
            tvQuotaRemark.setTextColor(disabledColor);
            tvDisplayName.setTextColor(disabledColor);
            mEffectiveDate.setTextColor(disabledColor);
            mCouponRules.setTextColor(disabledColor);
        }
    }

    /**
     * Chooses the action button, status stamp and greying for a ware coupon from localType and
     * status. It also restores the rules expand state and builds the coloured price. It writes
     * coupon.isGrey as a side effect.
     */
    private void setViewByTypeAndStatus(final WareCouponListBean coupon) {
        // The stamp image is reset to the drawn stamp on every bind. Only localType 1 with status
        // 0, 1 or 2 makes it visible.
        mStatusCode.setImageResource(R.drawable.ware_coupon_drawn);
        // localType values other than 0, 1 and 2 match no case, so the button, stamp and isGrey
        // keep whatever state they already had.
        switch (coupon.localType) {
            case 0:
                mStatusCode.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(coupon.statusName)) {
                    mCouponActivity.setVisibility(View.VISIBLE);
                    mCouponActivity.setText(coupon.statusName);
                } else {
                    mCouponActivity.setVisibility(View.GONE);
                }

                // Each case first applies the active orange button with no click listener, then
                // the status branches override it. This stops a recycled view from keeping a
                // previous coupon's listener or style.
                coupon.isGrey = false;
                mCouponActivity.setTextColor(context.getResources().getColor(R.color.white));
                mCouponActivity.setBackgroundResource(R.drawable.shape_ff680a_ff8a00_corner_11dp);
                mCouponActivity.setOnClickListener(null);
                // Status 1 gets an outlined orange button whose tap calls the external listener
                // and then records a click event with coupon.id.
                if(coupon.status == 1) {
                    mCouponActivity.setTextColor(context.getResources().getColor(R.color.color_main_orange));
                    mCouponActivity.setBackgroundResource(R.drawable.solid_white_corner_11_border_680a);
                    mCouponActivity.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if(clickListener != null) {
                                clickListener.onCouponClick(v, coupon);
                            }
                            // The page captured by the latest bind is read here at tap time, not
                            // when the listener was created.
                            new CouponEvent(page).couponClick("领券", coupon.id);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else if(coupon.status == 2) {
                    coupon.isGrey = true;
                    mCouponActivity.setTextColor(context.getResources().getColor(R.color.gray_mmmm));
                    mCouponActivity.setBackgroundResource(R.drawable.solid_f5_corner_11);
                } else {
                    mCouponActivity.setVisibility(View.GONE);
                }
                break;
            // localType 1: the stamp is hidden first and shown only for statuses 0, 1 and 2.
            case 1:
                mStatusCode.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(coupon.statusName)) {
                    mCouponActivity.setVisibility(View.VISIBLE);
                    mCouponActivity.setText(coupon.statusName);
                } else {
                    mCouponActivity.setVisibility(View.GONE);
                }
                coupon.isGrey = false;
                mCouponActivity.setTextColor(context.getResources().getColor(R.color.white));
                mCouponActivity.setBackgroundResource(R.drawable.shape_ff680a_ff8a00_corner_11dp);
                mCouponActivity.setOnClickListener(null);
                // Status 0 shows the stamp and an active button. A tap navigates to
                // outActivityLink and records a use event only when the link is non-empty;
                // otherwise the tap does nothing.
                if(coupon.status == 0) {
                    mStatusCode.setVisibility(View.VISIBLE);
                    mCouponActivity.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if(!TextUtils.isEmpty(coupon.outActivityLink)) {
                                GANavigator.getInstance().forward(coupon.outActivityLink);
                                new CouponEvent(page).couponClick("使用", coupon.id);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else if(coupon.status == 1) {
                    mStatusCode.setVisibility(View.VISIBLE);
                    mCouponActivity.setVisibility(View.GONE);
                } else if(coupon.status == 2) {
                    mStatusCode.setVisibility(View.VISIBLE);
                    mCouponActivity.setTextColor(context.getResources().getColor(R.color.gray_mmmm));
                    mCouponActivity.setBackgroundResource(R.drawable.solid_f5_corner_11);
                } else if(coupon.status == 3 || coupon.status == 4 || coupon.status == 5) {
                    coupon.isGrey = true;
                    mCouponActivity.setTextColor(context.getResources().getColor(R.color.gray_mmmm));
                    mCouponActivity.setBackgroundResource(R.drawable.solid_f5_corner_11);
                } else {
                    mCouponActivity.setVisibility(View.GONE);
                }
                break;
            // localType 2 ignores statusName and shows the fixed use label only when
            // outActivityLink is non-empty. A tap navigates to the link and records a use event.
            case 2:
                mStatusCode.setVisibility(View.GONE);
                coupon.isGrey = false;
                mCouponActivity.setTextColor(context.getResources().getColor(R.color.white));
                mCouponActivity.setBackgroundResource(R.drawable.shape_ff680a_ff8a00_corner_11dp);
                mCouponActivity.setOnClickListener(null);
                if (!TextUtils.isEmpty(coupon.outActivityLink)) {
                    mCouponActivity.setVisibility(View.VISIBLE);
                    mCouponActivity.setText("去使用");
                    mCouponActivity.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            GANavigator.getInstance().forward(coupon.outActivityLink);
                            new CouponEvent(page).couponClick("使用", coupon.id);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    mCouponActivity.setVisibility(View.GONE);
                }
                break;
        }

        // Restores the expand state saved on the bean: 10 lines when expanded, 1 line when
        // collapsed, with the matching less or more icon.
        if(coupon.isRulesExpand) {
            mCouponRules.setMaxLines(10);
            mCouponRulesMore.setImageDrawable(getContext().getResources().getDrawable(R.drawable.coupon_rules_less_icon));
        } else {
            mCouponRules.setMaxLines(1);
            mCouponRulesMore.setImageDrawable(getContext().getResources().getDrawable(R.drawable.coupon_rules_more_icon));
        }

        // A tap toggles between 1 and 10 lines only when the last overflow report was true. The
        // new state is written back to the bean so the next bind of the same coupon reuses it.
        mCouponRulesMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(coupon.isOverLine) {
                    if(coupon.isRulesExpand) {
                        mCouponRules.setMaxLines(1);
                        coupon.isRulesExpand = false;
                        mCouponRulesMore.setImageDrawable(getContext().getResources().getDrawable(R.drawable.coupon_rules_more_icon));
                    } else {
                        mCouponRules.setMaxLines(10);
                        coupon.isRulesExpand = true;
                        mCouponRulesMore.setImageDrawable(getContext().getResources().getDrawable(R.drawable.coupon_rules_less_icon));
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // PriceSpanUtil builds the prefix, main value and suffix with three text styles; a null or
        // empty result skips colouring.
        SpannableString price = PriceSpanUtil.buildPriceSpan(coupon.preValue, coupon.displayValue, coupon.sufValue, context, R.style.coupon_text_money_pre, R.style.coupon_text_money_mid, R.style.coupon_text_money_suf);
        int moneyLength = 0;
        if(!TextUtils.isEmpty(price)) {
            moneyLength = price.length();
        }
        // One foreground colour over the full span: accent normally, disabled when greyed. For a
        // 5-character price the span covers 0 to 5.
        if(moneyLength > 0) {
            int priceColor = !coupon.isGrey ? accentColor : disabledColor;
            price.setSpan(new ForegroundColorSpan(priceColor), 0, moneyLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mCouponMoney.setText(price);
    }

    /**
     * Rebuilds the chip row from the list of labels; the text colour is disabled when isGrey is
     * true and gray otherwise.
     */
    private void setSalesTypeItems(List<String> items, boolean isGrey) {
        // Clearing first keeps chips from piling up when the same view is bound again.
        salesTypeLayout.removeAllViews();
        for(String item : items) {
            // Inflated without a parent, so the explicit params on the addView call below set the
            // chip's size in the row.
            View itemView = inflater.inflate(R.layout.view_coupon_list_item_sale_type, null);
            TextView textView = (TextView) itemView.findViewById(R.id.tv_title);
            textView.setText(item);
            textView.setTextColor(isGrey ? disabledColor : textGrayColor);
            // Size, single line and end ellipsis are set in code for each chip, so long labels are
            // truncated within the row height.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            salesTypeLayout.addView(itemView, layoutParams);
        }
    }

    /**
     * Binds one of the user's own coupons. The caller's isEnabled flag replaces isGrey: false
     * greys text, chips, labels and the logo, and hides the days-left badge.
     */
    public void setMineData(BasePage page, final CouponInfoBean coupon, boolean isEnabled) {
        this.page = page;
        ivCheck.setVisibility(View.GONE);
        // The money, button, stamp and rules toggle are set first, through setMineMoneyView.
        setMineMoneyView(coupon, isEnabled);
        if (!StringUtil.isEmpty(coupon.frontDisplayName)) {
            tvDisplayName.setText(coupon.frontDisplayName);
        } else {
            tvDisplayName.setText("");
        }

        // The superimpose tag is shown when the bean reports it can be combined, and is styled
        // later by isEnabled.
        if (coupon.canSuperimpose()) {
            tvSuperimpose.setVisibility(View.VISIBLE);
        } else {
            tvSuperimpose.setVisibility(View.GONE);
        }

        if(!StringUtil.isEmpty(coupon.quotaRemark)) {
            tvQuotaRemark.setVisibility(View.VISIBLE);
            tvQuotaRemark.setText(coupon.quotaRemark);
        } else {
            tvQuotaRemark.setVisibility(View.GONE);
            tvQuotaRemark.setText("");
        }

        final String limitRemark = coupon.limitRemark;
        if(!StringUtil.isEmpty(limitRemark)) {
            ruleLayout.setVisibility(View.VISIBLE);
            mCouponRules.setText(limitRemark);
            mCouponRules.setOnPushListener(new CustomTextView.OnPushListener() {
                @Override
                public void onPush(boolean isOverLine) {
                    coupon.isOverLine = isOverLine;
                    mCouponRulesMore.setVisibility(isOverLine ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            ruleLayout.setVisibility(View.GONE);
        }

        if(coupon.salesTypeDisplay != null && coupon.salesTypeDisplay.size() > 0) {
            vDashLine.setVisibility(View.VISIBLE);
            salesTypeLayout.setVisibility(View.VISIBLE);
            // Chips are greyed exactly when the coupon is not enabled.
            setSalesTypeItems(coupon.salesTypeDisplay, !isEnabled);
        } else {
            vDashLine.setVisibility(View.GONE);
            salesTypeLayout.setVisibility(View.GONE);
        }

        // Only endDate is checked; the text is startDate, a dash, then endDate.
        if(!StringUtil.isEmpty(coupon.endDate)) {
            mEffectiveDate.setText(coupon.startDate + "-" + coupon.endDate);
        }
        else {
            mEffectiveDate.setText("");
        }

        if(!TextUtils.isEmpty(coupon.mainTypeLabel)) {
            tvTypeLabel.setVisibility(View.VISIBLE);
            tvTypeLabel.setText(coupon.mainTypeLabel);
        }else {
            tvTypeLabel.setVisibility(View.GONE);
        }

        if(isEnabled) {
            tvTypeLabel.setTextColor(accentColor);
            tvTypeLabel.setBackgroundResource(R.drawable.coupon_item_type_label_bg);
            tvSuperimpose.setTextColor(accentColor);
            tvSuperimpose.setBackgroundResource(R.drawable.coupon_item_superimpose_bg);
        } else {
            tvTypeLabel.setTextColor(Color.WHITE);
            tvTypeLabel.setBackgroundResource(R.drawable.coupon_item_type_label_bg_grey);
            tvSuperimpose.setTextColor(disabledColor);
            tvSuperimpose.setBackgroundResource(R.drawable.coupon_item_superimpose_grey_bg);
        }

        if(!StringUtil.isEmpty(coupon.logoLink)) {
            nivLogo.setVisibility(View.VISIBLE);
            int logoSize = AndroidUtil.dp2px(getContext(), 30);
            nivLogo.setCircleImageUrl(coupon.logoLink, logoSize, logoSize, "#EEEEEE", borderWidth);
            // A disabled coupon's logo is drawn at alpha 128 of 255, about half opacity; enabled
            // restores full opacity because the view may be recycled.
            if(isEnabled) {
                nivLogo.setImageAlpha(255);
            } else {
                nivLogo.setImageAlpha(128);
            }
        } else {
            nivLogo.setVisibility(View.GONE);
        }

        // The days-left badge needs both isEnabled and isWilloverdue equal to 1.
        if(isEnabled && (coupon.isWilloverdue) == 1) {
            tvDayLeft.setVisibility(View.VISIBLE);
            tvDayLeft.setText("仅剩" + coupon.leftDay + "天");
            tvDayLeft.setTextColor(accentColor);
        } else {
            tvDayLeft.setVisibility(View.GONE);
        }

        if(isEnabled) {
            tvQuotaRemark.setTextColor(textGrayColor);
            tvDisplayName.setTextColor(textDarkColor);
            mEffectiveDate.setTextColor(textDarkColor);
            mCouponRules.setTextColor(textGrayColor);
        } else {
            tvQuotaRemark.setTextColor(disabledColor);
            tvDisplayName.setTextColor(disabledColor);
            mEffectiveDate.setTextColor(disabledColor);
            mCouponRules.setTextColor(disabledColor);
        }
    }

    /**
     * Builds the price, the use button and the status stamp for the user's own coupon, then
     * restores and wires the rules toggle.
     */
    private void setMineMoneyView(final CouponInfoBean coupon, boolean isEnabled) {
        SpannableString price = PriceSpanUtil.buildPriceSpan(coupon.preValue, coupon.displayValue, coupon.sufValue, context, R.style.coupon_text_money_pre, R.style.coupon_text_money_mid, R.style.coupon_text_money_suf);
        int moneyLength = 0;
        if(!TextUtils.isEmpty(price)) {
            moneyLength = price.length();
        }
        if(moneyLength > 0) {
            int priceColor = isEnabled ? accentColor : disabledColor;
            price.setSpan(new ForegroundColorSpan(priceColor), 0, moneyLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mCouponMoney.setText(price);

        mCouponActivity.setTextColor(context.getResources().getColor(R.color.white));
        mCouponActivity.setBackgroundResource(R.drawable.shape_ff680a_ff8a00_corner_11dp);
        mCouponActivity.setOnClickListener(null);
        // The use button appears only when couponType is 0, statusCode is 2 and outActivityLink is
        // non-empty; every other coupon gets no button and no listener.
        if(coupon.couponType == 0 && coupon.statusCode == 2 && !TextUtils.isEmpty(coupon.outActivityLink)) {
            mCouponActivity.setVisibility(View.VISIBLE);
            mCouponActivity.setText("去使用");
            mCouponActivity.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    GANavigator.getInstance().forward(coupon.outActivityLink);
                    // Unlike the ware path, the event is built from the navigator's top page at
                    // tap time and records batchId, not id.
                    new CouponEvent((BasePage)GANavigator.getInstance().getTopPage()).couponClick("使用", coupon.batchId);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            mCouponActivity.setVisibility(View.GONE);
        }

        // The stamp drawable is chosen by statusCode: 4 gives coupon_used, 8 gives coupon_overdue,
        // 16 gives coupon_cancel. Any other code hides the stamp.
        mStatusCode.setVisibility(View.VISIBLE);
        if(coupon.statusCode == 4) {
            mStatusCode.setImageResource(R.drawable.coupon_used);
        } else if(coupon.statusCode == 8) {
            mStatusCode.setImageResource(R.drawable.coupon_overdue);
        } else if(coupon.statusCode == 16) {
            mStatusCode.setImageResource(R.drawable.coupon_cancel);
        } else {
            mStatusCode.setVisibility(View.GONE);
        }

        if(coupon.isRulesExpand) {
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
                if(coupon.isOverLine) {
                    if(coupon.isRulesExpand) {
                        mCouponRules.setMaxLines(1);
                        coupon.isRulesExpand = false;
                        mCouponRulesMore.setImageDrawable(getContext().getResources().getDrawable(R.drawable.coupon_rules_more_icon));
                    } else {
                        mCouponRules.setMaxLines(10);
                        coupon.isRulesExpand = true;
                        mCouponRulesMore.setImageDrawable(getContext().getResources().getDrawable(R.drawable.coupon_rules_less_icon));
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Binds a checkout coupon. isUrrentCoupon marks coupons in the current list, which show a
     * check box; isCanChecked says whether such a coupon can be selected. Only a coupon that is
     * both gets active colours.
     */
    public void setSelectCouponData(BasePage page, final Valid valid, boolean isUrrentCoupon) {
        this.page = page;
        // Checkout coupons never show the action button.
        mCouponActivity.setVisibility(View.GONE);
        boolean canSuperimpose = valid.canSuperimpose();
        boolean isCanChecked = valid.isCanChecked();
        // Drives every active-versus-disabled colour below. For example, current but not checkable
        // gives false, so the price and text go grey.
        boolean isCurrentAndChecked = isUrrentCoupon && isCanChecked;
        setSelectMoneyView(valid, isUrrentCoupon, isCurrentAndChecked);
        if(canSuperimpose) {
            tvSuperimpose.setVisibility(View.VISIBLE);
        } else {
            tvSuperimpose.setVisibility(View.GONE);
        }
        if(!StringUtil.isEmpty(valid.frontDisplayName)) {
            tvDisplayName.setText(valid.frontDisplayName);
        } else {
            tvDisplayName.setText("");
        }

        if(!StringUtil.isEmpty(valid.quotaRemark)) {
            tvQuotaRemark.setVisibility(View.VISIBLE);
            tvQuotaRemark.setText(valid.quotaRemark);
        } else {
            tvQuotaRemark.setVisibility(View.GONE);
            tvQuotaRemark.setText("");
        }

        String remark = valid.limitRemark;
        // A current coupon that cannot be checked shows superimposeRemark in place of limitRemark.
        // That text is later drawn bold in gray.
        if(isUrrentCoupon && !isCanChecked) {
            remark = valid.superimposeRemark;
        }
        if(!StringUtil.isEmpty(remark)) {
            ruleLayout.setVisibility(View.VISIBLE);
            // The background is reset to the plain bottom shape on every bind; setInvalidLine may
            // then switch it to the middle shape.
            ruleLayout.setBackgroundResource(R.drawable.coupon_item_bottom_bg);
            mCouponRules.setText(remark);
            mCouponRules.setOnPushListener(new CustomTextView.OnPushListener() {
                @Override
                public void onPush(boolean isOverLine) {
                    valid.isOverLine = isOverLine;
                    mCouponRulesMore.setVisibility(isOverLine ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            ruleLayout.setVisibility(View.GONE);
        }

        // The invalid-reason line is shown only for coupons outside the current list, and only
        // when the bean asks for it.
        if(!isUrrentCoupon && valid.showInvalidLine()) {
            rlInvalid.setVisibility(View.VISIBLE);
            setInvalidLine(valid);
        } else {
            rlInvalid.setVisibility(View.GONE);
        }

        if(valid.salesTypeDisplay != null && valid.salesTypeDisplay.size() > 0) {
            vDashLine.setVisibility(View.VISIBLE);
            salesTypeLayout.setVisibility(View.VISIBLE);
            // Chips are greyed unless the coupon is current and checkable.
            setSalesTypeItems(valid.salesTypeDisplay, !(isUrrentCoupon && isCanChecked));
        } else {
            vDashLine.setVisibility(View.GONE);
            salesTypeLayout.setVisibility(View.GONE);
        }

        if(!StringUtil.isEmpty(valid.endDate)) {
            mEffectiveDate.setText(valid.startDate + "-" + valid.endDate);
        }else {
            mEffectiveDate.setText("");
        }

        if(!TextUtils.isEmpty(valid.mainTypeLabel)) {
            tvTypeLabel.setVisibility(View.VISIBLE);
            tvTypeLabel.setText(valid.mainTypeLabel);
        }else {
            tvTypeLabel.setVisibility(View.GONE);
        }

        if(isUrrentCoupon && isCanChecked) {
            tvTypeLabel.setTextColor(accentColor);
            tvTypeLabel.setBackgroundResource(R.drawable.coupon_item_type_label_bg);
            tvSuperimpose.setTextColor(accentColor);
            tvSuperimpose.setBackgroundResource(R.drawable.coupon_item_superimpose_bg);
        } else {
            tvTypeLabel.setTextColor(Color.WHITE);
            tvTypeLabel.setBackgroundResource(R.drawable.coupon_item_type_label_bg_grey);
            tvSuperimpose.setTextColor(disabledColor);
            tvSuperimpose.setBackgroundResource(R.drawable.coupon_item_superimpose_grey_bg);
        }

        if(!StringUtil.isEmpty(valid.logoLink)) {
            nivLogo.setVisibility(View.VISIBLE);
            int size = AndroidUtil.dp2px(getContext(), 30);
            nivLogo.setCircleImageUrl(valid.logoLink, size, size, "#EEEEEE", borderWidth);
            if(isUrrentCoupon && isCanChecked) {
                nivLogo.setImageAlpha(255);
            } else {
                nivLogo.setImageAlpha(128);
            }
        } else {
            nivLogo.setVisibility(View.GONE);
        }

        // Here the days-left flag is a boolean. The badge shows only for current coupons and is
        // greyed when the coupon cannot be checked.
        if(isUrrentCoupon && valid.willoverdue) {
            tvDayLeft.setVisibility(View.VISIBLE);
            tvDayLeft.setText("仅剩" + valid.leftDay + "天");
            if(isCanChecked) {
                tvDayLeft.setTextColor(accentColor);
            } else {
                tvDayLeft.setTextColor(disabledColor);
            }
        } else {
            tvDayLeft.setVisibility(View.GONE);
        }

        if(isUrrentCoupon && isCanChecked) {
            tvQuotaRemark.setTextColor(textGrayColor);
            tvDisplayName.setTextColor(textDarkColor);
            mEffectiveDate.setTextColor(textDarkColor);
            mCouponRules.setTextColor(textGrayColor);
            mCouponRules.setTypeface(null, Typeface.NORMAL);
        } else {
            tvQuotaRemark.setTextColor(disabledColor);
            tvDisplayName.setTextColor(disabledColor);
            mEffectiveDate.setTextColor(disabledColor);
            // A current but uncheckable coupon keeps its rules text bold in gray, so the
            // substituted superimpose remark stays readable while the rest of the card is greyed.
            if(isUrrentCoupon) {
                mCouponRules.setTypeface(null, Typeface.BOLD);
                mCouponRules.setTextColor(textGrayColor);
            } else {
                mCouponRules.setTypeface(null, Typeface.NORMAL);
                mCouponRules.setTextColor(disabledColor);
            }
        }
    }

    /**
     * Builds the invalid-reason line: an icon, the tip in orange, the description, and an optional
     * link that opens a dialog listing the unavailable wares.
     */
    private void setInvalidLine(final Valid valid) {
        String tip = valid.couponInvalidReasonVO.invalidTip;
        String desc = valid.couponInvalidReasonVO.invalidDesc;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The two leading spaces reserve index 0 for the icon and index 1 as a gap; the tip
        // therefore starts at index 2.
        builder.append("  ").append(tip).append(desc);
        Drawable drawable = context.getResources().getDrawable(R.drawable.coupon_invalid_tip_icon);
        // Bounds must be set before the image span can draw the drawable; the intrinsic size is
        // used.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
        // The icon span covers only the first space, index 0 to 1.
        builder.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // For a 4-character tip the orange span covers indices 2 to 6, and the description after
        // it keeps the default colour.
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff680a)), 2, tip.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        final List wares = valid.couponInvalidReasonVO.couponInvalidReasonWareVOList;
        if(wares != null && wares.size() > 0) {
            // The link starts one character after the current end, so the leading comma of the
            // appended text is not clickable. For example, a length of 10 makes the link cover 11
            // to the new end.
            final int linkStart = builder.length() + 1;
            final String end = "，查看不可用商品";
            builder.append(end);
            builder.setSpan(new LinkClickableSpan(context, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    InvalidWareDialog invalidWareDialog = new InvalidWareDialog(context, wares);
                    invalidWareDialog.show();
                    NBSActionInstrumentation.onClickEventExit();
                }
            }), linkStart, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what delivers taps to the clickable span; it is set only when
            // a link was added.
            tvInvalid.setMovementMethod(LinkMovementMethod.getInstance());
        }
        tvInvalid.setText(builder);

        // With a rules block present, the rules background switches to the middle shape and the
        // invalid line's top padding is removed; otherwise it gets 10dp of top padding.
        if(!StringUtil.isEmpty(valid.limitRemark)) {
            ruleLayout.setBackgroundResource(R.drawable.coupon_item_bottom_mid_bg);
            rlInvalid.setPadding(rlInvalid.getPaddingLeft(), 0, rlInvalid.getPaddingRight(), rlInvalid.getPaddingBottom());
        } else {
            rlInvalid.setPadding(rlInvalid.getPaddingLeft(), AndroidUtil.dp2px(context, 10), rlInvalid.getPaddingRight(), rlInvalid.getPaddingBottom());
        }
    }

    /**
     * Sets the check box, price, status stamp and rules toggle for a checkout coupon. The check
     * box is shown only for current coupons and reflects valid.checked.
     */
    private void setSelectMoneyView(final Valid valid, boolean isUrrentCoupon, boolean isCurrentAndChecked) {
        if(!isUrrentCoupon) {
            ivCheck.setVisibility(View.GONE);
        } else {
            ivCheck.setVisibility(View.VISIBLE);
            if(valid.checked) {
                ivCheck.setImageResource(R.drawable.cart_check_delivery_select);
            } else {
                ivCheck.setImageResource(R.drawable.cart_check_unselect);
            }
        }

        SpannableString price = PriceSpanUtil.buildPriceSpan(valid.preValue, valid.displayValue, valid.sufValue, context, R.style.coupon_text_money_pre, R.style.coupon_text_money_mid, R.style.coupon_text_money_suf);
        int moneyLength = 0;
        if(!TextUtils.isEmpty(price)) {
            moneyLength = price.length();
        }
        if(moneyLength > 0) {
            // The price uses accent only when the coupon is current and checkable; otherwise it
            // uses the disabled colour.
            int priceColor = isCurrentAndChecked ? accentColor : disabledColor;
            price.setSpan(new ForegroundColorSpan(priceColor), 0, moneyLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mCouponMoney.setText(price);

        // Only coupons outside the current list show a stamp, chosen from the string statusCode.
        if(!isUrrentCoupon) {
            mStatusCode.setVisibility(View.VISIBLE);
            // statusCode is a string here and is compared against 4, 8 and 16 as text. A null code
            // matches nothing, so the stamp is hidden.
            if(String.valueOf(4).equalsIgnoreCase(valid.statusCode)) {
                mStatusCode.setImageResource(R.drawable.coupon_used);
            } else if(String.valueOf(8).equalsIgnoreCase(valid.statusCode)) {
                mStatusCode.setImageResource(R.drawable.coupon_overdue);
            } else if(String.valueOf(16).equalsIgnoreCase(valid.statusCode)) {
                mStatusCode.setImageResource(R.drawable.coupon_cancel);
            } else {
                mStatusCode.setVisibility(View.GONE);
            }
        } else {
            mStatusCode.setVisibility(View.GONE);
        }

        if(valid.isRulesExpand) {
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
                if(valid.isOverLine) {
                    if(valid.isRulesExpand) {
                        mCouponRules.setMaxLines(1);
                        valid.isRulesExpand = false;
                        mCouponRulesMore.setImageDrawable(getContext().getResources().getDrawable(R.drawable.coupon_rules_more_icon));
                    } else {
                        mCouponRules.setMaxLines(10);
                        valid.isRulesExpand = true;
                        mCouponRulesMore.setImageDrawable(getContext().getResources().getDrawable(R.drawable.coupon_rules_less_icon));
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Binds a checkout gift coupon. isSelected plays the role of the checkable flag: it controls
     * the check box and active colours, and its negation gates the invalid line.
     */
    public void setSelectCouponGiftData(BasePage page, final CouponGiftDetailVO giftDetailVO, boolean isSelected) {
        this.page = page;
        mCouponActivity.setVisibility(View.GONE);
        setGiftMoneyView(giftDetailVO, isSelected);
        // Gift cards never show the superimpose tag; the type label, logo and days-left badge are
        // also hidden further down.
        tvSuperimpose.setVisibility(View.GONE);
        if(!StringUtil.isEmpty(giftDetailVO.frontDisplayName)) {
            tvDisplayName.setText(giftDetailVO.frontDisplayName);
        } else {
            tvDisplayName.setText("");
        }

        if(!StringUtil.isEmpty(giftDetailVO.quotaRemark)) {
            tvQuotaRemark.setVisibility(View.VISIBLE);
            tvQuotaRemark.setText(giftDetailVO.quotaRemark);
        } else {
            tvQuotaRemark.setVisibility(View.GONE);
            tvQuotaRemark.setText("");
        }

        final String remark = giftDetailVO.limitRemark;
        if(!StringUtil.isEmpty(remark)) {
            ruleLayout.setVisibility(View.VISIBLE);
            // As in the checkout coupon path, the background is reset here and may be overridden
            // by setCouponGiftLine.
            ruleLayout.setBackgroundResource(R.drawable.coupon_item_bottom_bg);
            mCouponRules.setText(remark);
            mCouponRules.setOnPushListener(new CustomTextView.OnPushListener() {
                @Override
                public void onPush(boolean isOverLine) {
                    giftDetailVO.isOverLine = isOverLine;
                    mCouponRulesMore.setVisibility(isOverLine ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            ruleLayout.setVisibility(View.GONE);
        }

        if(!isSelected && giftDetailVO.showInvalidLine()) {
            rlInvalid.setVisibility(View.VISIBLE);
            setCouponGiftLine(giftDetailVO);
        } else {
            rlInvalid.setVisibility(View.GONE);
        }

        if(giftDetailVO.salesTypeDisplay != null && giftDetailVO.salesTypeDisplay.size() > 0) {
            vDashLine.setVisibility(View.VISIBLE);
            salesTypeLayout.setVisibility(View.VISIBLE);
            setSalesTypeItems(giftDetailVO.salesTypeDisplay, !isSelected);
        } else {
            vDashLine.setVisibility(View.GONE);
            salesTypeLayout.setVisibility(View.GONE);
        }

        // The validity range comes from timeStart and timeEnd and is shown only when timeEnd is
        // non-empty.
        if(!StringUtil.isEmpty(giftDetailVO.timeEnd)) {
            mEffectiveDate.setText(giftDetailVO.timeStart + "-" + giftDetailVO.timeEnd);
        }else {
            mEffectiveDate.setText("");
        }

        tvTypeLabel.setVisibility(View.GONE);
        nivLogo.setVisibility(View.GONE);
        tvDayLeft.setVisibility(View.GONE);
        // Selected gifts get dark and gray text with a normal typeface; unselected gifts are fully
        // greyed.
        if(isSelected) {
            tvQuotaRemark.setTextColor(textGrayColor);
            tvDisplayName.setTextColor(textDarkColor);
            mEffectiveDate.setTextColor(textDarkColor);
            mCouponRules.setTextColor(textGrayColor);
            mCouponRules.setTypeface(null, Typeface.NORMAL);
        } else {
            tvQuotaRemark.setTextColor(disabledColor);
            tvDisplayName.setTextColor(disabledColor);
            mEffectiveDate.setTextColor(disabledColor);
            if(isSelected) {
                mCouponRules.setTypeface(null, Typeface.BOLD);
                mCouponRules.setTextColor(textGrayColor);
            } else {
                mCouponRules.setTypeface(null, Typeface.NORMAL);
                mCouponRules.setTextColor(disabledColor);
            }
        }
    }

    /**
     * Same layout as setInvalidLine, built from the gift's couponInvalidReason: icon at index 0,
     * orange tip from index 2, description, then an optional link to the unavailable-ware dialog.
     */
    private void setCouponGiftLine(final CouponGiftDetailVO giftDetailVO) {
        String tip = giftDetailVO.couponInvalidReason.invalidTip;
        String desc = giftDetailVO.couponInvalidReason.invalidDesc;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("  ").append(tip).append(desc);
        Drawable drawable = context.getResources().getDrawable(R.drawable.coupon_invalid_tip_icon);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
        builder.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff680a)), 2, tip.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        final List wares = giftDetailVO.couponInvalidReason.couponInvalidReasonWareVOList;
        if(wares != null && wares.size() > 0) {
            // Adding 1 skips the appended text's leading comma, so only the words after it respond
            // to taps.
            final int linkStart = builder.length() + 1;
            final String end = "，查看不可用商品";
            builder.append(end);
            builder.setSpan(new LinkClickableSpan(context, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    InvalidWareDialog invalidWareDialog = new InvalidWareDialog(context, wares);
                    invalidWareDialog.show();
                    NBSActionInstrumentation.onClickEventExit();
                }
            }), linkStart, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvInvalid.setMovementMethod(LinkMovementMethod.getInstance());
        }
        tvInvalid.setText(builder);

        // Padding and background follow the same rule as setInvalidLine, keyed on the gift's
        // limitRemark.
        if(!StringUtil.isEmpty(giftDetailVO.limitRemark)) {
            ruleLayout.setBackgroundResource(R.drawable.coupon_item_bottom_mid_bg);
            rlInvalid.setPadding(rlInvalid.getPaddingLeft(), 0, rlInvalid.getPaddingRight(), rlInvalid.getPaddingBottom());
        } else {
            rlInvalid.setPadding(rlInvalid.getPaddingLeft(), AndroidUtil.dp2px(context, 10), rlInvalid.getPaddingRight(), rlInvalid.getPaddingBottom());
        }
    }

    /**
     * The gift price is built with an empty suffix, so only the prefix and main value are shown.
     * The check box appears only when isSelected, and the status stamp is always hidden.
     */
    private void setGiftMoneyView(final CouponGiftDetailVO giftDetailVO, boolean isSelected) {
        if(!isSelected) {
            ivCheck.setVisibility(View.GONE);
        } else {
            ivCheck.setVisibility(View.VISIBLE);
            if(giftDetailVO.checked) {
                ivCheck.setImageResource(R.drawable.cart_check_delivery_select);
            } else {
                ivCheck.setImageResource(R.drawable.cart_check_unselect);
            }
        }

        SpannableString price = PriceSpanUtil.buildPriceSpan(giftDetailVO.preValue, giftDetailVO.displayValue, "", context, R.style.coupon_text_money_pre, R.style.coupon_text_money_mid, R.style.coupon_text_money_suf);
        int moneyLength = 0;
        if(!TextUtils.isEmpty(price)) {
            moneyLength = price.length();
        }
        if(moneyLength > 0) {
            int priceColor = isSelected ? accentColor : disabledColor;
            price.setSpan(new ForegroundColorSpan(priceColor), 0, moneyLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mCouponMoney.setText(price);

        mStatusCode.setVisibility(View.GONE);

        // The rules toggle behaves as in the other paths, saving the expand state on giftDetailVO.
        if(giftDetailVO.isRulesExpand) {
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
                if(giftDetailVO.isOverLine) {
                    if(giftDetailVO.isRulesExpand) {
                        mCouponRules.setMaxLines(1);
                        giftDetailVO.isRulesExpand = false;
                        mCouponRulesMore.setImageDrawable(getContext().getResources().getDrawable(R.drawable.coupon_rules_more_icon));
                    } else {
                        mCouponRules.setMaxLines(10);
                        giftDetailVO.isRulesExpand = true;
                        mCouponRulesMore.setImageDrawable(getContext().getResources().getDrawable(R.drawable.coupon_rules_less_icon));
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Binds a pay coupon. It always shows active colours and a check box, adds a 10dp bottom
     * margin and a light gray background to the root. It does not update the page field.
     */
    public void setPayCouponData(final PayCouponDetail payCouponDetail) {
        // The margin is applied only when the root's params support margins; they are changed in
        // place, so requestLayout is needed for the new margin to take effect.
        if(root.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams)root.getLayoutParams()).setMargins(0, 0, 0, AndroidUtil.dp2px(getContext(), 10));
            root.requestLayout();
        }
        root.setBackgroundResource(R.color.color_gray_fafafa);
        ivCheck.setVisibility(View.VISIBLE);
        // The check box image follows payCouponDetail.checked.
        if(payCouponDetail.checked) {
            ivCheck.setImageResource(R.drawable.cart_check_delivery_select);
        } else {
            ivCheck.setImageResource(R.drawable.cart_check_unselect);
        }

        setPayCouponView(payCouponDetail);
        if(!StringUtil.isEmpty(payCouponDetail.frontDisplayName)) {
            tvDisplayName.setText(payCouponDetail.frontDisplayName);
            // Colours in this method are set only inside the non-empty branches, since pay coupons
            // have no greyed state.
            tvDisplayName.setTextColor(textDarkColor);
        } else {
            tvDisplayName.setText("");
        }

        if(payCouponDetail.canSuperimpose()) {
            tvSuperimpose.setVisibility(View.VISIBLE);
            tvSuperimpose.setTextColor(accentColor);
            tvSuperimpose.setBackgroundResource(R.drawable.coupon_item_superimpose_bg);
        } else {
            tvSuperimpose.setVisibility(View.GONE);
        }

        if(!StringUtil.isEmpty(payCouponDetail.quotaRemark)) {
            tvQuotaRemark.setVisibility(View.VISIBLE);
            tvQuotaRemark.setText(payCouponDetail.quotaRemark);
            tvQuotaRemark.setTextColor(textGrayColor);
        } else {
            tvQuotaRemark.setVisibility(View.GONE);
            tvQuotaRemark.setText("");
        }

        final String limitRemark = payCouponDetail.limitRemark;
        if(!StringUtil.isEmpty(limitRemark)) {
            ruleLayout.setVisibility(View.VISIBLE);
            mCouponRules.setText(limitRemark);
            mCouponRules.setTextColor(textGrayColor);
            mCouponRules.setOnPushListener(new CustomTextView.OnPushListener() {
                @Override
                public void onPush(boolean isOverLine) {
                    payCouponDetail.isOverLine = isOverLine;
                    mCouponRulesMore.setVisibility(isOverLine ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            ruleLayout.setVisibility(View.GONE);
        }

        if(payCouponDetail.salesTypeDisplay != null && payCouponDetail.salesTypeDisplay.size() > 0) {
            vDashLine.setVisibility(View.VISIBLE);
            salesTypeLayout.setVisibility(View.VISIBLE);
            // Pay coupon chips always use the gray text colour, never the disabled one.
            setSalesTypeItems(payCouponDetail.salesTypeDisplay, false);
        } else {
            vDashLine.setVisibility(View.GONE);
            salesTypeLayout.setVisibility(View.GONE);
        }

        if(!StringUtil.isEmpty(payCouponDetail.endDate)) {
            mEffectiveDate.setText(payCouponDetail.startDate + "-" + payCouponDetail.endDate);
            mEffectiveDate.setTextColor(textDarkColor);
        }else {
            mEffectiveDate.setText("");
        }

        if(!TextUtils.isEmpty(payCouponDetail.mainTypeLabel)) {
            tvTypeLabel.setVisibility(View.VISIBLE);
            tvTypeLabel.setText(payCouponDetail.mainTypeLabel);
            tvTypeLabel.setTextColor(accentColor);
            tvTypeLabel.setBackgroundResource(R.drawable.coupon_item_type_label_bg);
        }else {
            tvTypeLabel.setVisibility(View.GONE);
        }

        if(!StringUtil.isEmpty(payCouponDetail.logoLink)) {
            nivLogo.setVisibility(View.VISIBLE);
            int logoSize = AndroidUtil.dp2px(getContext(), 30);
            nivLogo.setCircleImageUrl(payCouponDetail.logoLink, logoSize, logoSize, "#EEEEEE", borderWidth);
            nivLogo.setImageAlpha(255);
        } else {
            nivLogo.setVisibility(View.GONE);
        }

        // The days-left badge depends only on isWilloverdue equal to 1, with no enabled check.
        if((payCouponDetail.isWilloverdue) == 1) {
            tvDayLeft.setVisibility(View.VISIBLE);
            tvDayLeft.setText("仅剩" + payCouponDetail.leftDay + "天");
            tvDayLeft.setTextColor(accentColor);
        } else {
            tvDayLeft.setVisibility(View.GONE);
        }
    }

    /**
     * The price is always accent-coloured, the action button is hidden, and the stamp follows the
     * same 4, 8 and 16 status codes as the user's own coupons.
     */
    private void setPayCouponView(final PayCouponDetail detail) {
        SpannableString price = PriceSpanUtil.buildPriceSpan(detail.preValue, detail.displayValue, detail.sufValue, context, R.style.coupon_text_money_pre, R.style.coupon_text_money_mid, R.style.coupon_text_money_suf);
        int moneyLength = 0;
        if(!TextUtils.isEmpty(price)) {
            moneyLength = price.length();
        }
        if(moneyLength > 0) {
            int priceColor = accentColor;
            price.setSpan(new ForegroundColorSpan(priceColor), 0, moneyLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mCouponMoney.setText(price);
        mCouponActivity.setVisibility(View.GONE);

        mStatusCode.setVisibility(View.VISIBLE);
        if(detail.statusCode == 4) {
            mStatusCode.setImageResource(R.drawable.coupon_used);
        } else if(detail.statusCode == 8) {
            mStatusCode.setImageResource(R.drawable.coupon_overdue);
        } else if(detail.statusCode == 16) {
            mStatusCode.setImageResource(R.drawable.coupon_cancel);
        } else {
            mStatusCode.setVisibility(View.GONE);
        }

        // The expand state is restored from the bean, and the toggle below writes it back only
        // when the rules text was reported as overflowing.
        if(detail.isRulesExpand) {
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
                if(detail.isOverLine) {
                    if(detail.isRulesExpand) {
                        mCouponRules.setMaxLines(1);
                        detail.isRulesExpand = false;
                        mCouponRulesMore.setImageDrawable(getContext().getResources().getDrawable(R.drawable.coupon_rules_more_icon));
                    } else {
                        mCouponRules.setMaxLines(10);
                        detail.isRulesExpand = true;
                        mCouponRulesMore.setImageDrawable(getContext().getResources().getDrawable(R.drawable.coupon_rules_less_icon));
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}

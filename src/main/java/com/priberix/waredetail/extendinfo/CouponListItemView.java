/*
 * Fills one coupon row on a ware detail page from a WareCouponListBean. setWareData is the only
 * public entry point and must run before anything is shown; it calls setViewByTypeAndStatus first.
 * That method settles the status button, the status icon, the rule toggle, the money text and the
 * bean's isGrey flag. setWareData then reads isGrey to pick normal or faded colours for the
 * remaining texts and for the sales-type chips built by addSalesType. The bean doubles as per-row
 * UI state: isGrey, isOverLine and isRulesExpand are written back into it, so the same bean
 * rebinds to the same look.
 */
package com.priberix.waredetail.extendinfo;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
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

import com.priberix.R;
import com.priberix.framework.BasePage;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.ResUtils;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.CustomTextView;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.waredetailapi.extendinfo.WareCouponListBean;
import com.priberix.live.zhibo.utils.SpannableFontUtil;

import java.util.List;

public class CouponListItemView extends FrameLayout {

    /**
     * Kept after init because addSalesType inflates one child layout per sales-type entry with it.
     */
    private LayoutInflater inflater;
    ImageView ivCheck;
    TextView tvQuotaRemark;
    TextView tvSuperimpose;
    TextView mCouponMoney;
    TextView tvDisplayName;
    CustomTextView mCouponRules;
    ImageView mCouponRulesMore;
    TextView mEffectiveDate;
    ImageView mStatusCode;
    ViewGroup ruleLayout;
    LinearLayout salesTypeLayout;
    TextView mCouponActivity;
    TextView tvTypeLabel;
    GAImageView nivLogo;
    TextView tvDayLeft;
    RelativeLayout rlInvalid;
    TextView tvInvalid;
    ImageView ivDivider;
    View root;
    View vDashLine;
    /**
     * Text colours are parsed once in init and reused on every bind: dark and mid grey for normal
     * text, orange for highlights, light grey for faded coupons.
     */
    int color222;
    int color666;
    int color680a;
    int colorccc;
    /**
     * One dp in pixels, used as the border width of the circular logo.
     */
    int border;

    Context context;
    BasePage basePage;
    /**
     * Read when the status button is clicked, not when the handler is built, so the handler uses
     * whichever listener the latest setWareData stored.
     */
    CouponClickListener couponClickListener;


    public CouponListItemView(Context context) {
        super(context);
        init(context);
    }

    public CouponListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates the row layout into this FrameLayout and caches every child view, so init must
     * finish before either bind method touches a field.
     */
    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.waredetail_layout_coupon_list_item, this);
        root = findViewById(R.id.v_root);
        tvQuotaRemark = findViewById(R.id.tv_quota_remark);
        tvSuperimpose = findViewById(R.id.tv_superimpose);
        mCouponMoney = findViewById(R.id.coupon_pro_money);
        tvDisplayName = findViewById(R.id.tv_display_name);

        mCouponRules = findViewById(R.id.coupon_rules_detail);
        mCouponRulesMore = findViewById(R.id.coupon_rules_more);

        mEffectiveDate = findViewById(R.id.coupon_effective_date);
        mStatusCode = findViewById(R.id.coupon_statue_code);
        mCouponActivity = findViewById(R.id.coupon_activity);
        ruleLayout = findViewById(R.id.rl_rule_layout);
        vDashLine = findViewById(R.id.v_dash_line);
        salesTypeLayout = findViewById(R.id.sales_type_layout);
        tvTypeLabel = findViewById(R.id.tv_type_label);
        nivLogo = findViewById(R.id.iv_logo);
        tvDayLeft = findViewById(R.id.tv_day_left);
        ivCheck = findViewById(R.id.image_check);
        rlInvalid = findViewById(R.id.rl_invalid);
        tvInvalid = findViewById(R.id.tv_invalid);
        ivDivider = findViewById(R.id.iv_divider);

        // Label, divider and check drawables are loaded through ResUtils at runtime rather than
        // from the layout; the label background is replaced again on each bind by its grey or
        // normal variant.
        tvTypeLabel.setBackground(ResUtils.getDrawableResById(context,R.drawable.common_ic_coupon_item_type_label_bg));
        ivDivider.setImageDrawable(ResUtils.getDrawableResById(context,R.drawable.common_ic_coupon_item_divider_half_circle));
        ivCheck.setImageDrawable(ResUtils.getDrawableResById(context,R.drawable.common_ic_cart_check_delivery_select));

        this.context = context;
        color222 = Color.parseColor("#222222");
        color666 = Color.parseColor("#666666");
        color680a = Color.parseColor("#FF680A");
        colorccc = Color.parseColor("#CCCCCC");
        border = AndroidUtil.dp2px(context,1);
    }

    /**
     * 待领取的ware优惠券
     *
     * @param wareCouponListBean
     * @param couponClickListener
     */
    public void setWareData(BasePage basePage, final WareCouponListBean wareCouponListBean, CouponClickListener couponClickListener) {
        // basePage is only stored; the listener must be stored before setViewByTypeAndStatus
        // installs click handlers that read it.
        this.basePage = basePage;
        this.couponClickListener = couponClickListener;
        ivCheck.setVisibility(View.GONE);
        // Must run before anything below reads isGrey, because that flag is reassigned inside this
        // call for each handled localType.
        setViewByTypeAndStatus(wareCouponListBean);
        if (!StringUtil.isEmpty(wareCouponListBean.frontDisplayName)) {
            tvDisplayName.setText(wareCouponListBean.frontDisplayName);
        } else {
            tvDisplayName.setText("");
        }

        if (!StringUtil.isEmpty(wareCouponListBean.quotaRemark)) {
            //限量
            tvQuotaRemark.setVisibility(VISIBLE);
            tvQuotaRemark.setText(wareCouponListBean.quotaRemark);
        } else {
            tvQuotaRemark.setVisibility(GONE);
            tvQuotaRemark.setText("");
        }

        // An empty limitRemark hides the whole rule block, and no push listener is installed for
        // that bind.
        String ruleDetail = wareCouponListBean.limitRemark;
        if (!StringUtil.isEmpty(ruleDetail)) {
            ruleLayout.setVisibility(View.VISIBLE);
            mCouponRules.setText(ruleDetail);
            mCouponRules.setOnPushListener(new CustomTextView.OnPushListener() {
                @Override
                public void onPush(boolean isOverLine) {
                    // CustomTextView reports through this callback whether the rules overflow. The
                    // result is stored on the bean because the expand/collapse click only acts
                    // when isOverLine is true, and the more icon shows only in that case.
                    wareCouponListBean.isOverLine = isOverLine;
                    mCouponRulesMore.setVisibility(isOverLine ? VISIBLE : GONE);
                }
            });
        } else {
            ruleLayout.setVisibility(View.GONE);
        }

        // A null or empty salesTypeDisplay hides both the dashed separator and the chip row;
        // otherwise the chips are rebuilt from scratch.
        if (wareCouponListBean.salesTypeDisplay != null && wareCouponListBean.salesTypeDisplay.size() > 0) {
            vDashLine.setVisibility(VISIBLE);
            salesTypeLayout.setVisibility(View.VISIBLE);
            addSalesType(wareCouponListBean.salesTypeDisplay, wareCouponListBean.isGrey);
        } else {
            vDashLine.setVisibility(GONE);
            salesTypeLayout.setVisibility(View.GONE);
        }

        if (!StringUtil.isEmpty(wareCouponListBean.validDateDesc)) {
            mEffectiveDate.setText(wareCouponListBean.validDateDesc);
        } else {
            mEffectiveDate.setText("");
        }

        //标签类型
        if (!TextUtils.isEmpty(wareCouponListBean.mainTypeLabel)) {
            // The type label always receives a text colour and background below, even when it is
            // hidden here.
            tvTypeLabel.setVisibility(View.VISIBLE);
            tvTypeLabel.setText(wareCouponListBean.mainTypeLabel);
        } else {
            tvTypeLabel.setVisibility(View.GONE);
        }
        //优惠券无效时标签底色为灰色
        if (!wareCouponListBean.isGrey) {
            // Normal coupons get an orange label on the regular background; faded ones get white
            // text on the grey background.
            tvTypeLabel.setTextColor(color680a);
            tvTypeLabel.setBackground(ResUtils.getDrawableResById(context,R.drawable.common_ic_coupon_item_type_label_bg));
        } else {
            tvTypeLabel.setTextColor(Color.WHITE);
            tvTypeLabel.setBackground(ResUtils.getDrawableResById(context,R.drawable.common_ic_coupon_item_type_label_bg_grey));
        }


        //加载LOGO图片
        if (!StringUtil.isEmpty(wareCouponListBean.logoLink)) {
            nivLogo.setVisibility(View.VISIBLE);
            int picWidth = AndroidUtil.dp2px(getContext(), 30);
            nivLogo.setCircleImageUrl(wareCouponListBean.logoLink, picWidth, picWidth, "#EEEEEE", border);
        } else {
            nivLogo.setVisibility(View.GONE);
        }

        //满减
        if (wareCouponListBean.localType == 2) {
            // The days-left badge appears only for localType 2 with isWilloverdue equal to 1. For
            // example, leftDay 3 shows "仅剩3天" in orange; every other combination hides it.
            if (wareCouponListBean.isWilloverdue == 1) {
                tvDayLeft.setVisibility(View.VISIBLE);
                tvDayLeft.setText("仅剩" + wareCouponListBean.leftDay + "天");
                tvDayLeft.setTextColor(color680a);
            } else {
                tvDayLeft.setVisibility(View.GONE);
            }
        } else {
            tvDayLeft.setVisibility(View.GONE);
        }


        //设置灰色
        if (!wareCouponListBean.isGrey) {//正常
            // Normal coupons use dark grey for the name and date and mid grey for the remark and
            // rules; faded coupons put all four in light grey.
            tvQuotaRemark.setTextColor(color666);
            tvDisplayName.setTextColor(color222);
            mEffectiveDate.setTextColor(color222);
            mCouponRules.setTextColor(color666);
        } else {//无效
            tvQuotaRemark.setTextColor(colorccc);
            tvDisplayName.setTextColor(colorccc);
            mEffectiveDate.setTextColor(colorccc);
            mCouponRules.setTextColor(colorccc);
        }
    }

    /**
     * Sets the status icon, action button and isGrey per localType and status, then restores the
     * rule expansion state and renders the money text. A localType other than 0, 1 or 2 matches no
     * case, so the button, icon visibility and isGrey keep whatever the previous bind left.
     */
    private void setViewByTypeAndStatus(final WareCouponListBean wareCouponListBean) {
        //默认已领取的图标
        mStatusCode.setImageDrawable(ResUtils.getDrawableResById(context,R.drawable.common_ic_ware_coupon_drawn));
        // Each case first resets the button to white text on the orange gradient with no click
        // handler. This reset matters because the view may be rebound with a different bean, and
        // stale colours or handlers would otherwise carry over.
        switch (wareCouponListBean.localType) {
            case 0://店铺信息
                mStatusCode.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(wareCouponListBean.statusName)) {
                    mCouponActivity.setVisibility(View.VISIBLE);
                    mCouponActivity.setText(wareCouponListBean.statusName);
                } else {
                    mCouponActivity.setVisibility(View.GONE);
                }
                // isGrey starts false in every handled case; only the faded branches below set it
                // to true.
                wareCouponListBean.isGrey = false;
                mCouponActivity.setTextColor(context.getResources().getColor(R.color.white));
                mCouponActivity.setBackgroundResource(R.drawable.waredetail_shape_ff680a_ff8a00_corner_11dp);
                mCouponActivity.setOnClickListener(null);

                // Only status 1 turns the button into an outlined orange button that reports
                // clicks to couponClickListener. Status 2 greys it and fades the coupon, and any
                // other status hides it.
                if (wareCouponListBean.status == 1) {
                    mCouponActivity.setTextColor(context.getResources().getColor(R.color.color_main_orange));
                    mCouponActivity.setBackgroundResource(R.drawable.waredetail_shape_solid_white_corner_11_border_680a);
                    mCouponActivity.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clicks are silently ignored when setWareData was given a null
                            // listener.
                            if (couponClickListener != null) {
                                couponClickListener.onDrawClick(view, wareCouponListBean);
                            }
                        }
                    });
                } else if (wareCouponListBean.status == 2) {
                    //使用灰色图标，灰色优惠券无效
                    wareCouponListBean.isGrey = true;
                    mCouponActivity.setTextColor(context.getResources().getColor(R.color.gray_mmmm));
                    mCouponActivity.setBackgroundResource(R.drawable.waredetail_shape_solid_f5_corner_11);
                } else {
                    mCouponActivity.setVisibility(View.GONE);
                }
                break;
            case 1://优惠券信息
                mStatusCode.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(wareCouponListBean.statusName)) {
                    mCouponActivity.setVisibility(View.VISIBLE);
                    mCouponActivity.setText(wareCouponListBean.statusName);
                } else {
                    mCouponActivity.setVisibility(View.GONE);
                }
                wareCouponListBean.isGrey = false;
                mCouponActivity.setTextColor(context.getResources().getColor(R.color.white));
                mCouponActivity.setBackgroundResource(R.drawable.waredetail_shape_ff680a_ff8a00_corner_11dp);
                mCouponActivity.setOnClickListener(null);

                // In this case statuses 0, 1, 2, 3, 4 and 5 all show the status icon. Only status
                // 0 makes the button navigate to outActivityLink, and that happens only if the
                // link is non-empty at click time.
                if (wareCouponListBean.status == 0) {
                    mStatusCode.setVisibility(View.VISIBLE);
                    mCouponActivity.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!TextUtils.isEmpty(wareCouponListBean.outActivityLink)) {
                                GANavigator.getInstance().forward(wareCouponListBean.outActivityLink);
                            }
                        }
                    });
                } else if (wareCouponListBean.status == 1) {
                    // Status 1 shows only the icon and hides the button, even when statusName is
                    // not empty.
                    mStatusCode.setVisibility(View.VISIBLE);
                    mCouponActivity.setVisibility(View.GONE);
                } else if (wareCouponListBean.status == 2) {
                    mStatusCode.setVisibility(View.VISIBLE);
                    mCouponActivity.setTextColor(context.getResources().getColor(R.color.gray_mmmm));
                    mCouponActivity.setBackgroundResource(R.drawable.waredetail_shape_solid_f5_corner_11);
                } else if (wareCouponListBean.status == 3 || wareCouponListBean.status == 4
                        || wareCouponListBean.status == 5) {
                    //使用灰色图标，灰色优惠券无效
                    wareCouponListBean.isGrey = true;
                    // Statuses 3 to 5 grey the button and also fade the whole coupon; status 2
                    // greys only the button and leaves isGrey false.
                    mCouponActivity.setTextColor(context.getResources().getColor(R.color.gray_mmmm));
                    mCouponActivity.setBackgroundResource(R.drawable.waredetail_shape_solid_f5_corner_11);
                } else {
                    mCouponActivity.setVisibility(View.GONE);
                }
                break;
            case 2://满减信息
                mStatusCode.setVisibility(View.GONE);
                wareCouponListBean.isGrey = false;
                mCouponActivity.setTextColor(context.getResources().getColor(R.color.white));
                mCouponActivity.setBackgroundResource(R.drawable.waredetail_shape_ff680a_ff8a00_corner_11dp);
                mCouponActivity.setOnClickListener(null);
                // In this case the button text is fixed rather than taken from statusName, and the
                // button appears only when an activity link exists to forward to.
                if (!TextUtils.isEmpty(wareCouponListBean.outActivityLink)) {
                    mCouponActivity.setVisibility(View.VISIBLE);
                    mCouponActivity.setText("去使用");
                    mCouponActivity.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            GANavigator.getInstance().forward(wareCouponListBean.outActivityLink);
                        }
                    });
                } else {
                    mCouponActivity.setVisibility(View.GONE);
                }
                break;
        }


        // The expansion state lives on the bean, so a rebound row shows up to 10 lines when
        // expanded and 1 line when collapsed.
        if (wareCouponListBean.isRulesExpand) {//展开
            mCouponRules.setMaxLines(10);
            mCouponRulesMore.setImageDrawable(ResUtils.getDrawableResById(getContext(),R.drawable.common_ic_coupon_rules_less_icon));
        } else {//收起
            mCouponRules.setMaxLines(1);
            mCouponRulesMore.setImageDrawable(ResUtils.getDrawableResById(getContext(),R.drawable.common_ic_coupon_rules_more_icon));
        }
        // The handler toggles between 1 and 10 lines, flips isRulesExpand and swaps the icon, but
        // only after the push callback has marked the rules as overflowing.
        mCouponRulesMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wareCouponListBean.isOverLine) {
                    if (wareCouponListBean.isRulesExpand) {
                        mCouponRules.setMaxLines(1);
                        wareCouponListBean.isRulesExpand = false;
                        mCouponRulesMore.setImageDrawable(ResUtils.getDrawableResById(getContext(), R.drawable.common_ic_coupon_rules_more_icon));
                    } else {
                        mCouponRules.setMaxLines(10);
                        wareCouponListBean.isRulesExpand = true;
                        mCouponRulesMore.setImageDrawable(ResUtils.getDrawableResById(getContext(), R.drawable.common_ic_coupon_rules_less_icon));
                    }
                }
            }
        });

        // SpannableFontUtil combines the prefix, main value and suffix, each with its own text
        // style.
        SpannableString style = SpannableFontUtil.setTextCouponStyle(wareCouponListBean.preValue, wareCouponListBean.displayValue, wareCouponListBean.sufValue, context,
                R.style.coupon_text_money_pre, R.style.coupon_text_money_mid, R.style.coupon_text_money_suf);
        int length = 0;
        if (!TextUtils.isEmpty(style)) {
            length = style.length();
        }
        // One colour span over the whole text, from 0 to length, overrides any colour from those
        // styles: orange normally, light grey when isGrey. A null or empty result skips the span
        // and is set as it is.
        if (length > 0) {
            style.setSpan(new ForegroundColorSpan(!wareCouponListBean.isGrey ? color680a : colorccc), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mCouponMoney.setText(style);
    }

    /**
     * removeAllViews runs first, so rebinding a row replaces its chips instead of appending to the
     * old ones.
     */
    private void addSalesType(List<String> salesTypeList, boolean isGrey) {
        salesTypeLayout.removeAllViews();
        for (String salesType : salesTypeList) {
            // Inflated with no parent, so the layout's own root params are not applied. The
            // addView call below supplies wrap-width, match-height params instead.
            View view = inflater.inflate(R.layout.waredetail_layout_view_coupon_list_item_sale_type, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.salesTypeImg);
            imageView.setImageDrawable(ResUtils.getDrawableResById(context,R.drawable.common_ic_coupon_item_sale_type_gou));
            TextView tvTitle = view.findViewById(R.id.tv_title);
            tvTitle.setText(salesType);
            //未失效
            //失效
            tvTitle.setTextColor(!isGrey ? color666 : colorccc);
            // Each chip is forced to a single line at 11dp and ends with an ellipsis, so a long
            // entry cannot grow the row height.
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            tvTitle.setSingleLine();
            tvTitle.setEllipsize(TextUtils.TruncateAt.END);
            salesTypeLayout.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }


    /**
     * Implemented by the host page to react to the status button being clicked on a shop-type
     * coupon row.
     */
    public interface CouponClickListener {
        void onDrawClick(View view, WareCouponListBean wareCouponListBean);
    }
}

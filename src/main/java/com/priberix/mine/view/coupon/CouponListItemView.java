/*
 * Shows one coupon row: it inflates a row layout into itself and fills it from a CouponInfoBean,
 * styling it in orange and dark grey for a valid coupon or light grey for an invalid one.
 * setMineData is the entry point. It first calls setMineViewByValid for the amount, the action
 * button, the status stamp and the rule-expansion state, then sets the text fields, visibility and
 * colours. The bean also holds shared UI state: the rules text view's push callback writes
 * isOverLine, and the expand arrow's click handler reads it and flips isRulesExpand, so a re-bound
 * row keeps its expansion. Most optional fields hide or clear their view when empty, so a reused
 * row does not keep old data.
 */
package com.priberix.mine.view.coupon;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.ResUtils;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.CustomTextView;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.priberix.mine.R;
import com.priberix.live.zhibo.utils.SpannableFontUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;
import com.wm.priberix.business.dto.my.CouponInfoBean;

public class CouponListItemView extends FrameLayout {

    /**
     * Colours are parsed once in init and reused on every bind; border is one dp converted to
     * pixels and is used as the logo's ring width.
     */
    int color222, color666, color680a, colorccc, border;
    BasePage basePage;
    Context context;
    /**
     * Kept so that addSalesType can inflate one row per sales-type string.
     */
    private LayoutInflater inflater;

    @BindView(R.id.v_root)
    View root;

    @BindView(R.id.tv_quota_remark)
    TextView tvQuotaRemark;

    @BindView(R.id.tv_superimpose)
    TextView tvSuperimpose;

    @BindView(R.id.coupon_pro_money)
    TextView mCouponMoney;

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

    @BindView(R.id.coupon_activity)
    TextView mCouponActivity;

    @BindView(R.id.rl_rule_layout)
    ViewGroup ruleLayout;

    @BindView(R.id.v_dash_line)
    View vDashLine;

    @BindView(R.id.sales_type_layout)
    LinearLayout salesTypeLayout;

    @BindView(R.id.tv_type_label)
    TextView tvTypeLabel;

    @BindView(R.id.iv_logo)
    GAImageView nivLogo;

    @BindView(R.id.tv_day_left)
    TextView tvDayLeft;

    @BindView(R.id.image_check)
    ImageView ivCheck;

    @BindView(R.id.rl_invalid)
    RelativeLayout rlInvalid;

    @BindView(R.id.tv_invalid)
    TextView tvInvalid;


    public CouponListItemView(Context context) {
        super(context);
        init(context);
    }

    public CouponListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The layout must be inflated before ButterKnife.bind, because binding looks up the inflated
     * children by id and required lookups fail when an id is not present.
     */
    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.mine_layout_view_waredetail_coupon_list_item, this);
        this.context = context;
        this.color222 = Color.parseColor("#222222");
        this.color666 = Color.parseColor("#666666");
        this.color680a = Color.parseColor("#FF680A");
        this.colorccc = Color.parseColor("#CCCCCC");
        this.border = AndroidUtil.dp2px(context, 1);
        ButterKnife.bind(this, this);
    }

    /**
     * Removes the old rows before adding new ones, so binding a reused row does not add
     * duplicates. The flag here means "show greyed": setMineData passes !isValid, so a valid
     * coupon gets #666666 text and an invalid one #CCCCCC.
     */
    private void addSalesType(List<String> data, boolean isValid) {
        salesTypeLayout.removeAllViews();
        for (String item : data) {
            // Inflating with a null parent drops the row root's XML layout params, so the explicit
            // WRAP_CONTENT by MATCH_PARENT params passed to addView below decide the row's size.
            View itemView = inflater.inflate(R.layout.mine_layout_view_coupon_list_item_sale_type, null);
            ((ImageView) itemView.findViewById(R.id.image)).setImageDrawable(ResUtils.getDrawableResById(context, R.drawable.common_ic_coupon_item_sale_type_gou));
            TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTitle.setText(item);
            tvTitle.setTextColor(isValid ? colorccc : color666);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            // Keeps a long channel name on one line and cuts it at the end with an ellipsis, so
            // the horizontal strip does not grow taller.
            tvTitle.setSingleLine();
            tvTitle.setEllipsize(TextUtils.TruncateAt.END);

            salesTypeLayout.addView(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 设置我的优惠券列表Item内容
     */
    public void setMineData(BasePage basePage, final CouponInfoBean couponInfoBean, boolean isValid) {
        this.basePage = basePage;
        // The selection check mark is not used in this list mode, so it is hidden on every bind.
        ivCheck.setVisibility(GONE);
        //Set coupon info by valid (状态)
        setMineViewByValid(couponInfoBean, isValid);
        //Set display name
        if (!StringUtil.isEmpty(couponInfoBean.frontDisplayName)) {
            tvDisplayName.setText(couponInfoBean.frontDisplayName);
        } else {
            tvDisplayName.setText("");
        }
        //是否可叠加
        if (couponInfoBean.canSuperimpose()) {
            tvSuperimpose.setVisibility(VISIBLE);
        } else {
            tvSuperimpose.setVisibility(GONE);
        }

        //满200.00可用
        if (!StringUtil.isEmpty(couponInfoBean.quotaRemark)) {
            tvQuotaRemark.setVisibility(VISIBLE);
            tvQuotaRemark.setText(couponInfoBean.quotaRemark);
        } else {
            tvQuotaRemark.setVisibility(GONE);
            tvQuotaRemark.setText("");
        }

        //规则说明
        String rulesDetail = couponInfoBean.limitRemark;
        if (!StringUtil.isEmpty(rulesDetail)) {
            ruleLayout.setVisibility(VISIBLE);
            mCouponRules.setText(rulesDetail);
            // CustomTextView reports through this callback whether the rules text overflows its
            // lines. The result is stored on the bean, where the arrow's click handler reads it,
            // and the arrow is shown only when there is overflow.
            mCouponRules.setOnPushListener(new CustomTextView.OnPushListener() {
                @Override
                public void onPush(boolean over) {
                    couponInfoBean.isOverLine = over;
                    if (over) {
                        mCouponRulesMore.setVisibility(VISIBLE);
                    } else {
                        mCouponRulesMore.setVisibility(GONE);
                    }
                }
            });
        } else {
            // Only the container is hidden; the rules text view keeps whatever text it had before.
            ruleLayout.setVisibility(GONE);
        }

        // 销售渠道虚线
        if (couponInfoBean.salesTypeDisplay != null && couponInfoBean.salesTypeDisplay.size() > 0) {
            vDashLine.setVisibility(View.VISIBLE);
            salesTypeLayout.setVisibility(View.VISIBLE);
            // 添加销售渠道数据
            addSalesType(couponInfoBean.salesTypeDisplay, !isValid);
        } else {
            vDashLine.setVisibility(View.GONE);
            salesTypeLayout.setVisibility(View.GONE);
        }

        //Set effective date
        if (!StringUtil.isEmpty(couponInfoBean.endDate)) {
            // The effective date is shown as startDate, a hyphen, then endDate. Only endDate is
            // checked for emptiness.
            mEffectiveDate.setText(couponInfoBean.startDate + "-" + couponInfoBean.endDate);
        } else {
            mEffectiveDate.setText("");
        }

        // 类型
        if (!TextUtils.isEmpty(couponInfoBean.mainTypeLabel)) {
            tvTypeLabel.setVisibility(View.VISIBLE);
            tvTypeLabel.setText(couponInfoBean.mainTypeLabel);
        } else {
            tvTypeLabel.setVisibility(View.GONE);
        }

        // 图标左侧背景状态控制
        if (isValid) {
            tvTypeLabel.setTextColor(color680a);
            tvTypeLabel.setBackground(ResUtils.getDrawableResById(context, R.drawable.common_ic_coupon_item_type_label_bg));

            tvSuperimpose.setTextColor(color680a);
            tvSuperimpose.setBackgroundResource(R.drawable.mine_shape_coupon_item_superimpose_bg);
        } else {
            tvTypeLabel.setTextColor(Color.WHITE);
            tvTypeLabel.setBackground(ResUtils.getDrawableResById(context, R.drawable.common_ic_coupon_item_type_label_bg_grey));

            tvSuperimpose.setTextColor(colorccc);
            tvSuperimpose.setBackgroundResource(R.drawable.mine_shape_coupon_item_superimpose_grey_bg);
        }

        // 卡券logo链接
        if (!StringUtil.isEmpty(couponInfoBean.logoLink)) {
            nivLogo.setVisibility(VISIBLE);
            // The logo is requested as a 30dp circle with an #EEEEEE ring that is border pixels
            // wide.
            int logoWidth = AndroidUtil.dp2px(getContext(), 30);
            nivLogo.setCircleImageUrl(couponInfoBean.logoLink, logoWidth, logoWidth, "#EEEEEE", border);
            if (isValid) {
                nivLogo.setImageAlpha(255);
            } else {
                // 128 out of 255 draws the logo at about half opacity for an invalid coupon.
                nivLogo.setImageAlpha(128);
            }
        } else {
            nivLogo.setVisibility(GONE);
        }

        // 距离过期天数
        if (isValid && couponInfoBean.isWilloverdue == 1) {
            tvDayLeft.setVisibility(View.VISIBLE);
            tvDayLeft.setText("仅剩" + couponInfoBean.leftDay + "天");
            tvDayLeft.setTextColor(color680a);
        } else {
            tvDayLeft.setVisibility(View.GONE);
        }

        // 颜色
        if (isValid) {
            tvQuotaRemark.setTextColor(color666);

            tvDisplayName.setTextColor(color222);

            mEffectiveDate.setTextColor(color222);

            mCouponRules.setTextColor(color666);
        } else {
            tvQuotaRemark.setTextColor(colorccc);

            tvDisplayName.setTextColor(colorccc);

            mEffectiveDate.setTextColor(colorccc);

            mCouponRules.setTextColor(colorccc);
        }
    }

    /**
     * 按有效状态设置金额、去使用按钮、状态图标和规则展开
     */
    private void setMineViewByValid(final CouponInfoBean couponInfoBean, boolean isValid) {
        //Set the coupon value
        SpannableString spannable = SpannableFontUtil.setTextCouponStyle(couponInfoBean.preValue,
                couponInfoBean.displayValue, couponInfoBean.sufValue, context,
                R.style.coupon_text_money_pre, R.style.coupon_text_money_mid, R.style.coupon_text_money_suf);
        // TextUtils.isEmpty also covers a null result, which gives a length of 0, so no span is
        // added. Otherwise the colour span covers the whole amount: with 5 characters it spans 0
        // to 5, orange when valid and grey when not.
        int length = !TextUtils.isEmpty(spannable) ? spannable.length() : 0;
        if (length > 0) {
            spannable.setSpan(new ForegroundColorSpan(isValid ? color680a : colorccc), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mCouponMoney.setText(spannable);
        // The button's colour, background and listener are reset before the check below, so a
        // reused row never keeps a previous coupon's click target.
        mCouponActivity.setTextColor(context.getResources().getColor(R.color.white));
        mCouponActivity.setBackgroundResource(R.drawable.mine_shape_ff680a_ff8a00_corner_11dp);
        mCouponActivity.setOnClickListener(null);
        // The button appears only when couponType is 0, statusCode is 2 and outActivityLink is
        // non-empty. In every other case it is hidden with no listener.
        if (couponInfoBean.couponType == 0 && couponInfoBean.statusCode == 2
                && !TextUtils.isEmpty(couponInfoBean.outActivityLink)) {
            mCouponActivity.setVisibility(VISIBLE);
            mCouponActivity.setText("去使用");
            mCouponActivity.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Forwards the bean's link to GANavigator. The surrounding
                    // NBSActionInstrumentation calls bracket the click for instrumentation.
                    GANavigator.getInstance().forward(couponInfoBean.outActivityLink);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            mCouponActivity.setVisibility(GONE);
        }

        //增加已使用/已失效状态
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

        //Set the MoreRules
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
                // The toggle works only when the last push callback reported overflow. When the
                // text fits, a click on the arrow changes nothing.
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
    }


}

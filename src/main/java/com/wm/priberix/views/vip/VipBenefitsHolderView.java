/*
 * Renders one VIP benefit card. bindData fills a badge shown only for receiveStatus 1, the logo
 * (shaking for status 1), the name (grey for status 4) and a quoted description trimmed to about
 * two lines. Tapping opens the benefit's activityUrl through the app navigator, or shows a toast
 * when it is empty. The per-line character count is measured once and shared by every instance
 * through a static field.
 */
package com.wm.priberix.views.vip;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.drawee.drawable.ScalingUtils;
import com.wm.priberix.R;
import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.business.dto.VipWealListBean;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.util.DensityUtils;
import com.wm.priberix.business.util.StringUtil;
import com.wm.priberix.business.util.ToastUtil;
import com.wm.priberix.business.util.AnimUtil;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.common.holder.BaseHolderView;

/**
 * Vip权益holderview
 */
public class VipBenefitsHolderView extends BaseHolderView {

    @Bind(R.id.iv_weal_tag)
    NetImageView mWealtag;

    @Bind(R.id.iv_benefit)
    NetImageView mWealIcon;

    @Bind(R.id.tv_benefit)
    TextView mBenefitName;

    @Bind(R.id.tv_benefit_gray)
    TextView mBenefitDesc;

    @Bind(R.id.vip_benefit_item_root_layout)
    RelativeLayout mRootLayout;

    private VipWealListBean benefit;

    /**
     * How many glyphs the width of one CJK character fit on a description line; zero means not yet
     * measured.
     */
    private static int charWidth = 0;

    public VipBenefitsHolderView(Context context) {
        super(context, R.layout.vip_benefit_items_layout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(context, 152));
        // mRootLayout is used right after super, so the base class must have bound it by then;
        // each card gets a fixed 152 dp height.
        mRootLayout.setLayoutParams(params);
    }

    @OnClick(R.id.vip_benefit_item_root_layout)
    void navigatorToDetails() {
        // Reads the item from the latest bindData call, so the card must be bound before it can be
        // tapped.
        if (!StringUtil.isEmpty(benefit.activityUrl)) {
            Main.getInstance().getGANavigator().forward(benefit.activityUrl);
        } else {
            ToastUtil.showToast(getContext(), "权益多多，敬请期待！", Toast.LENGTH_SHORT);
        }

    }

    @Override
    protected void bindData(BasePo object, int position) {
        benefit = (VipWealListBean) object;
        //权益标签
        if (!StringUtil.isEmpty(benefit.welfareBadge) && benefit.receiveStatus == 1) {
            mWealtag.setScaleType(ScalingUtils.ScaleType.FIT_END);
            mWealtag.setImageUrl(benefit.welfareBadge);
            mWealtag.setVisibility(View.VISIBLE);
        } else {
            mWealtag.setVisibility(View.GONE);
        }
        //权益ICON
        mWealIcon.setScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        mWealIcon.setImageUrl(benefit.logo);
        if (benefit.receiveStatus == 1) {
            AnimUtil.startShakeAnimation(mWealIcon, 6, 2000);
        }
        //权益名称
        mBenefitName.setText(benefit.name);
        //权益描述
        if (!StringUtil.isEmpty(benefit.welfareDescription)) {
            mBenefitDesc.setVisibility(View.VISIBLE);
            // Set at once, so the quoted text shows even before the trimmed, styled version is
            // applied.
            final String quotedDesc = String.format("\"%s\"", benefit.welfareDescription);
            mBenefitDesc.setText(quotedDesc);
            if (charWidth == 0) {
                // Added only while charWidth is unmeasured; once it is known, later binds keep the
                // plain quoted text set above.
                mBenefitDesc.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        mBenefitDesc.getViewTreeObserver().removeOnPreDrawListener(this);
                        if (charWidth == 0) {
                            // Example: a 300 px wide view with a 30 px glyph gives charWidth 10,
                            // so a two-line limit of 20 characters.
                            charWidth = mBenefitDesc.getWidth() / (int) mBenefitDesc.getPaint().measureText("小");
                        }
                        String desc = quotedDesc;
                        if (desc.length() > charWidth * 2) {
                            // A 25-character string keeps its first 18 characters plus three dots
                            // and a closing quote, 22 in all, so the last character stays a quote
                            // for the span below.
                            desc = desc.substring(0, charWidth * 2 - 2) + "...\"";
                        }
                        SpannableString ss = new SpannableString(desc);
                        // Indices 0 and length - 1 are the opening and closing quotes, which get
                        // their own text appearance.
                        ss.setSpan(new TextAppearanceSpan(getContext(), R.style.text_benefit_laber_13), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new TextAppearanceSpan(getContext(), R.style.text_benefit_laber_13), desc.length() - 1, desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mBenefitDesc.setText(ss);
                        // Returning false cancels this draw pass, so the untrimmed text is not
                        // drawn before the new text replaces it.
                        return false;
                    }
                });
            }
        } else {
            mBenefitDesc.setVisibility(View.GONE);
        }
        //权益名称状态
        if (benefit.receiveStatus == 4) {
            mBenefitName.setTextColor(Color.parseColor("#999999"));
        } else {
            mBenefitName.setTextColor(Color.parseColor("#222222"));
        }
    }
}

/*
 * Full-screen dialog that shows a brand's gift or coupon: logo, name, styled price, optional
 * remark, validity dates and an optional action button. Callers pass the data through
 * setGiftInfo() and then call show(). show() calls super.show() first, which runs onCreate() on
 * the first showing, so the layout is inflated and the fields are bound before show() fills them.
 * Any exception while filling the views dismisses the dialog. The close icon and the root layout
 * both dismiss it, and the action button dismisses it and forwards its link through GANavigator.
 */
package com.wm.priberix.views.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.priberix.ui.dialog.manager.DMDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.BrandGiftInfoVo;
import com.wm.priberix.business.util.PriceSpanUtil;

public class BrandFollowDialog extends DMDialog {
    @BindView(R.id.iv_brand_bg)
    ImageView ivBrandBg;
    @BindView(R.id.niv_brand)
    GAImageView nivBrand;
    @BindView(R.id.tv_brand)
    TextView tvBrand;
    @BindView(R.id.tv_button)
    TextView tvButton;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_date)
    TextView tvDate;
    /**
     * Read only in show(), so it must be set before show(); setting it while the dialog is already
     * showing does not refresh the views.
     */
    private BrandGiftInfoVo giftInfo;

    /**
     * Uses the DialogStyle theme; the back key and taps outside both cancel the dialog.
     */
    public BrandFollowDialog(Context context) {
        super(context, R.style.DialogStyle);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_brand_follow);
        // Binds the annotated fields against the dialog's own window content, which exists only
        // after setContentView.
        ButterKnife.bind(this, this);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.shareDialogAnim);
            // MATCH_PARENT on both axes makes the window fill the screen, so the layout's root
            // acts as the backdrop.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    public void setGiftInfo(BrandGiftInfoVo giftInfo) {
        this.giftInfo = giftInfo;
    }

    @Override
    public void show() {
        super.show();

        try {
            // With no gift info the dialog still shows, but with the layout's default content.
            if (giftInfo != null) {
                // The logo size and the padding are both 66 dp converted to pixels for this
                // screen's density.
                int size = AndroidUtil.dp2px(getContext(), 66);
                int padding = AndroidUtil.dp2px(getContext(), 66);

                nivBrand.setCircleImageUrl(giftInfo.brandHouseLogo, size, padding);
                tvBrand.setText(giftInfo.brandHouseName);

                // The price is built from three parts (prefix, main value, suffix), each in its
                // own coupon text style.
                SpannableString ss = PriceSpanUtil.buildPriceSpan(giftInfo.preValue, giftInfo.displayValue,
                        giftInfo.sufValue, getContext(),
                        R.style.coupon_text_money_pre, R.style.coupon_text_money_mid, R.style.coupon_text_money_suf);
                // The colour span and the 1.1x size span cover the whole string, from 0 to its
                // length, and are laid over the per-part styles.
                ss.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_c83637)),
                        0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(new RelativeSizeSpan(1.1f), 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvPrice.setTextColor(getContext().getResources().getColor(R.color.color_c83637));
                tvPrice.setText(ss);

                // The remark line is removed from the layout, not only hidden, when its text is
                // empty.
                if (!StringUtil.isEmpty(giftInfo.quotaRemark)) {
                    tvRemark.setVisibility(View.VISIBLE);
                    tvRemark.setText(giftInfo.quotaRemark);
                } else {
                    tvRemark.setVisibility(View.GONE);
                }

                // Shown as start and end joined by a hyphen, e.g. "2.1-2.28" for start "2.1" and
                // end "2.28".
                tvDate.setText(giftInfo.startDate + "-" + giftInfo.endDate);

                // Copied into a final local so the listener keeps the link that was current when
                // show() ran.
                final String buttonLink = giftInfo.buttonLink;
                // The button appears only when it has text; with an empty link, tapping it just
                // dismisses.
                if (!StringUtil.isEmpty(giftInfo.buttonText)) {
                    tvButton.setVisibility(View.VISIBLE);
                    tvButton.setText(giftInfo.buttonText);
                    tvButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            // The dialog is dismissed before navigating, so it does not stay open
                            // above the new page.
                            BrandFollowDialog.this.dismiss();
                            if (!StringUtil.isEmpty(buttonLink)) {
                                GANavigator.getInstance().forward(buttonLink);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    tvButton.setVisibility(View.GONE);
                }

            }
        } catch (Exception e) {
            // Any failure while filling the views, such as a null field in the gift data, closes
            // the dialog instead of leaving it half filled.
            dismiss();
        }

    }

    /**
     * A tap on the root layout anywhere a clickable child does not take the touch closes the
     * dialog, as the close icon does.
     */
    @OnClick({R.id.iv_close, R.id.rl_root})
    public void onClickClose() {
        dismiss();
    }
}

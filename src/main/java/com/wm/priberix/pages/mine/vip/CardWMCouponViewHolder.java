/*
 * Renders one coupon row: bindData casts the item to WmCouponInfo, picks a valid or greyed-out
 * style, and fills in the title and date range. It also attaches a click on the detail view that
 * joins the coupon's rules and shows them in a RulesDialog. The context saved by the constructor
 * is reused for colors and strings.
 */
package com.wm.priberix.pages.mine.vip;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.vip.RespWmCouponData;
import com.wm.priberix.views.common.dialog.RulesDialog;
import com.wm.priberix.views.common.holder.BaseHolderView;

public class CardWMCouponViewHolder extends BaseHolderView {

    @BindView(R.id.coupon_item_main_layout)
    LinearLayout viewRoot;

    @BindView(R.id.icon_wm)
    ImageView mImageWmIcon;

    @BindView(R.id.text_title)
    TextView mTextTitle;

    @BindView(R.id.coupon_effective_date)
    TextView mEffectiveDate;

    @BindView(R.id.view_detail)
    View viewDetail;

    private Context context;
    public CardWMCouponViewHolder(Context context) {
        super(context, R.layout.view_holder_wm_coupon);
        this.context = context;
    }

    @Override
    protected void bindData(BasePo basePo, int i) {

        final RespWmCouponData.WmCouponInfo couponInfo = (RespWmCouponData.WmCouponInfo) basePo;
        // A null item skips all updates, so the views keep their earlier state.
        if (couponInfo != null) {

            // Only the exact string "valid" gets the active icon, colors and background; any other
            // value, including null, gets the invalid style.
            if ("valid".equals(couponInfo.couponUsed)) {
                mImageWmIcon.setImageResource(R.drawable.icon_wm_coupon_valid);
                mTextTitle.setTextColor(context.getResources().getColor(R.color.color_title_important));

                viewRoot.setBackgroundResource(R.drawable.bg_wm_coupon_item);
                mEffectiveDate.setTextColor(context.getResources().getColor(R.color.color_blue_4462a0));
            }
            else {
                mImageWmIcon.setImageResource(R.drawable.icon_wm_coupon_invalid);
                mTextTitle.setTextColor(context.getResources().getColor(R.color.gray_mm));

                viewRoot.setBackgroundResource(R.drawable.bg_wm_coupon_item_invalid);
                mEffectiveDate.setTextColor(context.getResources().getColor(R.color.gray_mmm));
            }

            mTextTitle.setText(couponInfo.couponTitle);
            // With an end time the format argument is the start, a dash, then the end; with no end
            // time it gets an empty string, even if a start time exists.
            if (!StringUtil.isEmpty(couponInfo.couponEndTime)) {
                mEffectiveDate.setText(context.getString(R.string.coupon_end_date, couponInfo.couponStartTime + "-" + couponInfo.couponEndTime));
            }
            else {
                mEffectiveDate.setText(context.getString(R.string.coupon_end_date, ""));
            }

            // The listener is replaced on every bind and captures this call's couponInfo, so the
            // dialog shows the rules of the row's current item.
            viewDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (couponInfo.conponRules != null && couponInfo.conponRules.length > 0) {
                        StringBuilder text = new StringBuilder();
                        // Each rule is followed by a newline, so three rules give three lines with
                        // a trailing line break.
                        for (String rule : couponInfo.conponRules) {
                            text.append(rule)
                                    .append("\n");
                        }

                        // Skips the dialog when all rules are blank, since trim also removes the
                        // added newlines.
                        if (text.toString().trim().length() > 0){
                            showRuleDialog("使用规则", text.toString());
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * 显示规则
     */
    private void showRuleDialog(String title, String content) {
        RulesDialog dialog = new RulesDialog(getContext());
        dialog.setTitleText(title);
        dialog.setExplainText(content);
        dialog.show();
    }
}

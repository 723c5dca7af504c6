/*
 * Shows a courier's evaluation labels as wrapping text chips, collapsed to three lines by default,
 * with a row that expands or collapses them. setData rebuilds the chips from a list, or shows the
 * no-label tip instead when the list is null or empty. AutoChangeLineViewGroup calls
 * showAllLabelBtn to reveal the toggle row. onViewClicked switches between an unlimited line count
 * and three lines and updates the row's text and arrow. isSeeAll records which of those two
 * actions the next click performs.
 */
package com.priberix.order.courier;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.order.R;
import com.priberix.order.R2;
import com.wm.priberix.business.dto.evalute.EvaluateNormVo;
import com.priberix.waredetail.view.AutoChangeLineViewGroup;

import java.util.List;

public class CourierHomeEvaluateView extends FrameLayout implements AutoChangeLineViewGroup.OnShowAllLabelListener {
    @BindView(R2.id.courier_home_evalute_label)
    TextView courierHomeEvaluteLabel;
    @BindView(R2.id.autoChangeLineVG)
    AutoChangeLineViewGroup autoChangeLineVG;
    @BindView(R2.id.see_all_label_ll)
    LinearLayout seeAllLabelLl;
    @BindView(R2.id.tv_no_label_tip)
    TextView noLabelTipTv;
    @BindView(R2.id.see_all_label_tv)
    TextView seeAllLabelTv;
    @BindView(R2.id.see_all_label_iv)
    ImageView seeAllLabelIv;
    /**
     * True means the next click expands. It starts true because the constructor collapses the
     * chips to three lines.
     */
    private boolean isSeeAll = true;
    public CourierHomeEvaluateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.order_courier_home_evalute_view_item, this);
        // Must follow the inflate so the bound fields exist before the line limit and listener are
        // set on autoChangeLineVG.
        ButterKnife.bind(this);
        autoChangeLineVG.setMaxLines(3);
        autoChangeLineVG.setOnShowAllLabelListener(this);
    }

    public void setData(List<EvaluateNormVo> evaluateNormVoList) {
        if (evaluateNormVoList != null && evaluateNormVoList.size() > 0) {
            // Old chips are removed so that repeated calls replace the labels rather than append
            // to them.
            if (autoChangeLineVG.getChildCount() > 0) {
                autoChangeLineVG.removeAllViews();
            }
            autoChangeLineVG.setVisibility(View.VISIBLE);
            noLabelTipTv.setVisibility(View.GONE);
            for (EvaluateNormVo evaluateNormVo : evaluateNormVoList) {
                TextView label = generateLabel(evaluateNormVo);
                // generateLabel returns null for a null list entry, and such entries are skipped.
                if (label != null) {
                    autoChangeLineVG.addView(label);
                }
            }
        } else {
            noLabelTipTv.setVisibility(View.VISIBLE);
            autoChangeLineVG.setVisibility(View.GONE);
        }
    }

    private TextView generateLabel(EvaluateNormVo evaluateNormVo) {
        TextView label = null;
        if (evaluateNormVo != null) {
            // Inflated without a parent. setData adds the returned chip to autoChangeLineVG.
            label = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.order_label_view, null);
            // favourable == 1 uses color_666666, and any other value uses color_999999.
            if (evaluateNormVo.favourable == 1) {
                label.setTextColor(getResources().getColor(R.color.color_666666));
            } else {
                label.setTextColor(getResources().getColor(R.color.color_999999));
            }
            String count;
            // Counts above 999 are capped. A norm with count 1500 reads "norm 999 +", while a
            // count of 999 stays "norm 999".
            if (evaluateNormVo.count > 999) {
                count = "999 +";
            } else {
                count = String.valueOf(evaluateNormVo.count);
            }
            label.setText(evaluateNormVo.norm + " " + count);
        }
        return label;
    }

    /**
     * Replaces the constructor's limit of three, but onViewClicked sets three again whenever it
     * collapses.
     */
    public void setMaxLines(int maxLines) {
        autoChangeLineVG.setMaxLines(maxLines);
    }

    @OnClick(R2.id.see_all_label_ll)
    public void onViewClicked() {
        if (isSeeAll) {
            autoChangeLineVG.setMaxLines(Integer.MAX_VALUE);
            seeAllLabelTv.setText(getResources().getString(R.string.shrink));
            seeAllLabelIv.setImageResource(R.drawable.order_detail_up_arrow);
        } else {
            autoChangeLineVG.setMaxLines(3);
            seeAllLabelTv.setText(getResources().getString(R.string.tv_see_all_label));
            seeAllLabelIv.setImageResource(R.drawable.order_detail_down_arrow);
        }
        // Flipped after the update so the flag names the action the next click will take.
        isSeeAll = !isSeeAll;
    }

    @Override
    public void showAllLabelBtn() {
        seeAllLabelLl.setVisibility(View.VISIBLE);
    }
}

/*
 * Shows a wrapping group of rating labels, one per EvaluateNormVo, or a tip in their place when
 * the list is empty. A "see all" row switches the label group between three lines and no line
 * limit. The constructor inflates the layout and binds the views before anything else uses them.
 * setData rebuilds the labels on each call. The group calls onShowAll through the listener
 * registered in the constructor, and that call reveals the toggle row.
 */
package com.wm.priberix.pages.category.evalute.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.evalute.EvaluateNormVo;
import com.wm.priberix.waredetail.view.AutoChangeLineViewGroup;

import java.util.List;

public class CourierHomeEvaluateView extends FrameLayout implements AutoChangeLineViewGroup.OnShowAllLabelListener{
    @BindView(R.id.courier_home_evalute_label)
    TextView courierHomeEvaluteLabel;

    @BindView(R.id.autoChangeLineVG)
    AutoChangeLineViewGroup autoChangeLineVG;

    @BindView(R.id.see_all_label_ll)
    LinearLayout seeAllLabelLl;

    @BindView(R.id.tv_no_label_tip)
    TextView noLabelTipTv;

    @BindView(R.id.see_all_label_tv)
    TextView seeAllLabelTv;

    @BindView(R.id.see_all_label_iv)
    ImageView seeAllLabelIv;


    /**
     * True means the next click on the see-all row expands the group; each click flips it.
     */
    private boolean isExpand = true;

    public CourierHomeEvaluateView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.courier_home_evalute_view_item, this);
        ButterKnife.bind(this);
        // The group starts collapsed at three lines, the same count the collapse branch of
        // onViewClicked restores.
        autoChangeLineVG.setMaxLines(3);
        autoChangeLineVG.setOnShowAllLabelListener(this);
    }

    public void setData(List<EvaluateNormVo> evaluateNormInfoList){
        if(evaluateNormInfoList != null && evaluateNormInfoList.size() > 0){
            // Clears the labels from an earlier call so that repeated setData calls replace labels
            // rather than append them.
            if(autoChangeLineVG.getChildCount() > 0) autoChangeLineVG.removeAllViews();
            autoChangeLineVG.setVisibility(VISIBLE);
            noLabelTipTv.setVisibility(GONE);
            for(EvaluateNormVo evaluateNormVo : evaluateNormInfoList){
                TextView labelView = createLabelView(evaluateNormVo);
                // Null entries produce no view and are skipped.
                if(labelView != null){
                    autoChangeLineVG.addView(labelView);
                }
            }
        }else{
            // In this branch labels from an earlier call stay in the group but are hidden along
            // with it.
            noLabelTipTv.setVisibility(VISIBLE);
            autoChangeLineVG.setVisibility(GONE);
        }
    }

    private TextView createLabelView(EvaluateNormVo evaluateNormVo){
        TextView labelView = null;
        if(evaluateNormVo != null){
            labelView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.label_view, null);
            // A favourable value of 1 gets the normal black text; any other value gets the lighter
            // shade.
            labelView.setTextColor(getResources().getColor(evaluateNormVo.favourable == 1 ? R.color.text_black_normal : R.color.text_black_light));
            String count = "";
            // Counts above 999 are capped in the text: 1200 shows as "999 +", while 999 shows as
            // "999".
            if(evaluateNormVo.count > 999){
                count = "999 +";
            }else{
                count = evaluateNormVo.count + "";
            }
            labelView.setText(evaluateNormVo.norm + " " + count);
        }
        return labelView;
    }

    public void setMaxLines(int maxLines){
        autoChangeLineVG.setMaxLines(maxLines);    }

    @OnClick(R.id.see_all_label_ll) public void onViewClicked() {
        if(isExpand){
            // Integer.MAX_VALUE lifts the line limit so every label is laid out.
            autoChangeLineVG.setMaxLines(Integer.MAX_VALUE);
            seeAllLabelTv.setText(getResources().getString(R.string.shrink));
            seeAllLabelIv.setImageResource(R.drawable.order_detail_up_arrow);
        }else{
            // Collapsing always returns to three lines, even if setMaxLines was called earlier
            // with another value.
            autoChangeLineVG.setMaxLines(3);
            seeAllLabelTv.setText(getResources().getString(R.string.tv_see_all_label));
            seeAllLabelIv.setImageResource(R.drawable.order_detail_down_arrow);
        }
        isExpand = !isExpand;
    }

    @Override
    public void onShowAll() {
        // Once shown, the row is not hidden again by this class.
        seeAllLabelLl.setVisibility(VISIBLE);
    }
}

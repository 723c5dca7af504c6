/*
 * Draws one tab of a floating navigation strip: a name, a small tip label under it, an indicator
 * bar and an optional arrow for expanding the category list. Selection styling comes from
 * setSelected and setData, both through applySelectedState. updateIndicator records whether the
 * strip is expanded in the expanded field, and updateArrow reads that field for its container. So
 * updateArrow sees the expanded state last passed to updateIndicator, not only its own argument.
 */
package com.wm.priberix.views.homepage.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;

public class NavigationPagerFloatTabView extends RelativeLayout {
    @BindView(R.id.root_layout)
    RelativeLayout mRootLayout;
    @BindView(R.id.tab_name)
    TextView mTabName;
    @BindView(R.id.tab_tip)
    TextView mTabTip;
    @BindView(R.id.tab_indicator)
    View mTabIndicator;
    @BindView(R.id.tab_arrow)
    ImageView mTabArrow;
    @BindView(R.id.tab_arrow_ll)
    LinearLayout tab_arrow_ll;
    /**
     * Starts true, so the tab behaves as expanded until updateIndicator passes a state.
     */
    private boolean expanded = true;

    public NavigationPagerFloatTabView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.navigation_pager_float_tab_item, this);
        ButterKnife.bind(this, this);
    }

    public void updateArrow(boolean isExpanded, boolean firstCategory) {

        // Only the first category shows an arrow. For any other tab, both the arrow and its
        // container are hidden.
        if (firstCategory) {

            // Container visibility follows the stored expanded flag, while the arrow icon below
            // follows the isExpanded argument.
            if (!expanded) {
                tab_arrow_ll.setVisibility(View.VISIBLE);
            } else {
                tab_arrow_ll.setVisibility(View.GONE);
            }
            mTabArrow.setVisibility(View.VISIBLE);
            // Uses the push icon while expanded and the pull icon while collapsed.
            if (isExpanded) {
                mTabArrow.setImageResource(R.drawable.navigation_push_icon);
            } else {
                mTabArrow.setImageResource(R.drawable.navigation_pull_icon);
                if (isSelected()) {
                    if (expanded) {

                    }
                }
            }
        } else {
            tab_arrow_ll.setVisibility(View.GONE);
            mTabArrow.setVisibility(View.GONE);
            mTabArrow.setVisibility(View.GONE);
        }
    }

    public void updateIndicator(Boolean isExpanded, float alpha) {
        // A null state keeps the previous value, so a caller can change only the alpha.
        if (isExpanded != null) {
            this.expanded = isExpanded;
        }

        if (expanded) {
            // -1 means leave the alpha values unchanged
            if (alpha != -1.0F) {
                // The indicator and tip cross-fade. For example, alpha 0.3 gives the indicator 0.3
                // and the tip 0.7.
                mTabIndicator.setAlpha(alpha);
                mTabTip.setAlpha(1 - alpha);
            }
            tab_arrow_ll.setVisibility(View.GONE);
        } else {
            // Collapsing hides the tip. Only the selected tab gets a fully opaque indicator and
            // its arrow container; unselected tabs keep their current indicator alpha.
            mTabTip.setAlpha(0);
            if (isSelected()) {
                mTabIndicator.setAlpha(1);
                tab_arrow_ll.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Keeps the framework's selected flag in step with the styling, since setData reads it
        // back through isSelected().
        super.setSelected(selected);
        applySelectedState(selected);


    }

    public void setData(IndexConfigPo data, int width) {
        if (data == null) {
            return;
        }

        // Writes the width into the root layout's existing params, so the inflated layout must
        // already give it params.
        mRootLayout.getLayoutParams().width = width;
        mRootLayout.requestLayout();

        // An empty remark or tabLabel leaves the earlier text, so a reused tab keeps its old name
        // or tip if the new item lacks one.
        if (!TextUtils.isEmpty(data.remark)) {
            mTabName.setText(data.remark);
        }
        if (!TextUtils.isEmpty(data.tabLabel)) {
            mTabTip.setText(data.tabLabel);
        }

        applySelectedState(isSelected());

        mTabTip.setVisibility(View.VISIBLE);
        // The indicator starts fully transparent until updateIndicator sets an alpha.
        mTabIndicator.setAlpha(0);


    }

    /**
     * Both branches hide the arrow container; only updateArrow or updateIndicator show it again.
     * The arrow is also tagged "select" or "un_select" to match the state.
     */
    private void applySelectedState(boolean isSelected) {
        if (isSelected) {
            mTabName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mTabName.setTextColor(getResources().getColor(R.color.color_ff680a));
            mTabIndicator.setVisibility(View.VISIBLE);
            tab_arrow_ll.setVisibility(View.GONE);
            mTabArrow.setImageResource(R.drawable.navigation_pull_icon);
            mTabArrow.setTag("select");
            mTabTip.setBackground(getResources().getDrawable(R.drawable.shape_user_privacy_gradient_sure));
            mTabTip.setTextColor(getResources().getColor(R.color.white));

        } else {
            mTabName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mTabName.setTextColor(getResources().getColor(R.color.color_222222));
            mTabIndicator.setVisibility(View.INVISIBLE);
            tab_arrow_ll.setVisibility(View.GONE);
            mTabArrow.setImageResource(R.drawable.navigation_push_icon);
            mTabArrow.setTag("un_select");
            mTabTip.setBackground(null);
            mTabTip.setTextColor(getResources().getColor(R.color.color_666666));
        }
    }

    /**
     * 设置Item监听
     */
    public void setOnTabItemClickListener(OnTabItemClickListener onTabItemClickListener) {
        this.tabItemClickListener = onTabItemClickListener;
    }

    private OnTabItemClickListener tabItemClickListener;

    public interface OnTabItemClickListener {
    }
}

/*
 * Shows up to three rounded-corner images from the config's sub-list. Two equal boxes are stacked
 * on the left, and one taller box on the right spans both of them plus the space between. initView
 * computes the box sizes and the margins that centre the group. setData caps the count at 3,
 * rebuilds the children only when that count changes, then binds each image URL, tag and click
 * listener. Children are placed with explicit margins through addContentView.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.util.ScreenDimens;

import java.util.LinkedList;
import java.util.List;

public class HomePageListItemL2R1ActivityFloor extends HomePageListItemView implements View.OnClickListener {

    /**
     * Image views reused across setData calls; view i shows sub-item i.
     */
    private LinkedList<GAImageView> childViews;

    private int gap;
    private int topItemHeight;
    private int sideMargin;
    private int sideItemWidth;
    private int sideItemHeight;

    private int cornerRadius;
    private int count;

    public HomePageListItemL2R1ActivityFloor(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        clearContent();
        childViews = new LinkedList<>();
        // gap is the width of each left box, not a spacing value.
        gap = (ScreenDimens.getInstance().getWidthMinus(30)) / 2;
        topItemHeight = scaleValue(175, 100, gap);
        // The left boxes sit at top margins of 3dp and topItemHeight + 9dp, leaving 6dp between
        // them. A right box of 2 × topItemHeight + 6dp therefore ends level with the lower left
        // box.
        sideItemHeight = topItemHeight * 2 + AndroidUtil.dp2px(getContext(), 6);
        // The right box's width is derived from its height through inverseScaleByRatio with 175
        // and 205, so it follows the left boxes rather than the screen width directly.
        sideItemWidth = ScreenDimens.getInstance().inverseScaleByRatio(175, 205, sideItemHeight);
        // Half of the width left after both columns and the 6dp between them goes to each side,
        // which centres the group. The right box's left margin of gap + sideMargin + 6dp follows
        // from this.
        sideMargin = (screenWidth - gap - sideItemWidth - AndroidUtil.dp2px(getContext(), 6)) / 2;
        cornerRadius = AndroidUtil.dp2px(getContext(), 8);
    }

    private void updateChildViews() {
        // Brings the list to exactly count views. It fills an empty list, drops views from the
        // head when there are too many, or appends new ones; for example, going from 3 to 2
        // removes the first view and keeps the last two.
        if (childViews.isEmpty()) {
            for (int i = 0; i < count; i++) {
                GAImageView imageView = getChildView();
                childViews.add(imageView);
            }
        } else if (count < childViews.size()) {
            int diff = childViews.size() - count;
            for (int i = 0; i < diff; i++) {
                childViews.remove();
            }
        } else if (count > childViews.size()) {
            int diff = count - childViews.size();
            for (int i = 0; i < diff; i++) {
                GAImageView imageView = getChildView();
                childViews.add(imageView);
            }
        }

        // Position decides the box: 0 is the upper left, 1 the lower left and 2 the right box.
        for (int i = 0; i < count; i++) {
            FrameLayout.LayoutParams layoutParams;
            if (i == 0) {
                layoutParams = createLayoutParams(gap, topItemHeight);
                layoutParams.leftMargin = sideMargin;
                layoutParams.topMargin = AndroidUtil.dp2px(getContext(), 3);
                layoutParams.rightMargin = AndroidUtil.dp2px(getContext(), 3);
                layoutParams.bottomMargin = AndroidUtil.dp2px(getContext(), 3);
            } else if (i == 1) {
                layoutParams = createLayoutParams(gap, topItemHeight);
                layoutParams.leftMargin = sideMargin;
                layoutParams.topMargin = AndroidUtil.dp2px(getContext(), 9) + topItemHeight;
                layoutParams.rightMargin = AndroidUtil.dp2px(getContext(), 3);
                layoutParams.bottomMargin = AndroidUtil.dp2px(getContext(), 3);
            } else {
                layoutParams = createLayoutParams(sideItemWidth, sideItemHeight);
                layoutParams.leftMargin = gap  + sideMargin + AndroidUtil.dp2px(getContext(), 6);
                layoutParams.topMargin = AndroidUtil.dp2px(getContext(), 3);
                layoutParams.rightMargin = sideMargin;
                layoutParams.bottomMargin = AndroidUtil.dp2px(getContext(), 3);
            }
            addContentView(childViews.get(i), layoutParams);
        }
    }

    private GAImageView getChildView() {
        return new GAImageView(getContext());
    }

    public void setData(IndexConfigPo configPo) {
        final List<IndexConfigPo> configList = configPo.subConfigList;
        // Sub-items past the third are ignored, so a list of 5 gives a count of 3. subConfigList
        // must be non-null here.
        this.count = configList.size() <= 3 ? configList.size() : 3;
        // Children are re-added only when the count changes. Otherwise they keep their layout and
        // only their content is rebound.
        if (childViews.size() != count) {
            clearContent();
            updateChildViews();
        }

        for (int i = 0; i < count; i++) {
            IndexConfigPo indexConfigPo = configList.get(i);
            GAImageView gaImageView = childViews.get(i);
            gaImageView.setTag(indexConfigPo);

            int width;
            int height;
            if (i == 0 || i == 1) {
                width = gap;
                height = topItemHeight;
            } else {
                width = sideItemWidth;
                height = sideItemHeight;
            }

            // The requested image size matches the box each position was laid out in.
            gaImageView.setCornerImageUrl(indexConfigPo.spImgUrl, width, height, cornerRadius, R.drawable.framework_icon_default);
            gaImageView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Forwards clicks to onItemClick between instrumentation enter and exit calls.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onItemClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }
}

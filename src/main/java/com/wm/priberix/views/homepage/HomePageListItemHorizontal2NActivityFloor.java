/*
 * Shows activity images two per row: each row is a RelativeLayout with one image pinned left and
 * one pinned right, and the rows are stacked in a vertical LinearLayout. setData resizes a pool of
 * image views to the number of sub-configs and rebuilds the rows only when that number changes. It
 * then applies the width split given by groupFeature.ratio and loads each image with rounded
 * corners. Each image is tagged with its sub-config and forwards clicks to onItemClick of the
 * parent class.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.dealpicture.transform.RoundedCornerTransform;
import com.wm.priberix.dealpicture.widget.GlideImageView;

import java.util.LinkedList;
import java.util.List;

/**
 * 首页列表的子组件 - 2个横图活动楼层控件
 *
 */
public class HomePageListItemHorizontal2NActivityFloor extends HomePageListItemView implements View.OnClickListener {
    private LinearLayout container;
    private int evenWidth;
    private int oddWidth;
    private int itemUnit;
    private int itemHeight;
    private int count;
    /**
     * Split code from groupFeature.ratio: 2 gives the left image 2 units and the right 4, 3 gives
     * the left 4 and the right 2, and anything else gives 3 and 3.
     */
    private int ratio;
    private int cornerRadius;
    private LinkedList<GlideImageView> childViews;
    private Context viewContext;

    public HomePageListItemHorizontal2NActivityFloor(Context context) {
        super(context);
        viewContext = context;
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        ratio = 1;
        // Example: screenWidth 1080 and onePx 3 give (1080 - 78) / 6 = 167, so each image starts
        // 501 wide.
        itemUnit = (screenWidth - 26 * onePx) / 6;
        evenWidth = itemUnit * 3;
        oddWidth = itemUnit * 3;
        // The height stays tied to the even split and does not change when ratio changes the
        // widths.
        itemHeight = scaleValue(375, 220, itemUnit * 3);
        cornerRadius = 8 * onePx;
        childViews = new LinkedList<>();

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        addContentView(container, params);
    }

    /**
     * An even index starts a new row and the next odd index joins it, so 5 items give rows of 2, 2
     * and 1. The caller must empty the old rows first, because a view that still has a parent
     * cannot be added again.
     */
    private void updateChildViews() {
        if (childViews.isEmpty()) {
            for (int i = 0; i < count; i++) {
                childViews.add(getChildView());
            }
        } else if (count < childViews.size()) {
            int temp = childViews.size() - count;
            for (int i = 0; i < temp; i++) {
                // remove() takes from the head, so surplus views are dropped from the front of the
                // pool.
                childViews.remove();
            }
        } else if (count > childViews.size()) {
            int temp = count - childViews.size();
            for (int i = 0; i < temp; i++) {
                childViews.add(getChildView());
            }
        }
        RelativeLayout child = null;
        for (int i = 0; i < count; i++) {
            if (i % 2 == 0) {
                child = new RelativeLayout(getContext());
                child.addView(childViews.get(i), isNoTitleType(0));
                container.addView(child);
            } else {
                child.addView(childViews.get(i), isNoTitleType(1));
            }
        }
    }

    private GlideImageView getChildView() {
        return new GlideImageView(viewContext);
    }

    /**
     * Position 0 pins the image left with a 10 onePx left margin, and any other position pins it
     * right with a 10 onePx right margin. Widths are the current even and odd values.
     */
    private RelativeLayout.LayoutParams isNoTitleType(int position) {
        RelativeLayout.LayoutParams params;
        if (position == 0) {
            params = new RelativeLayout.LayoutParams(evenWidth, itemHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.topMargin = onePx * 3;
            params.bottomMargin = params.topMargin;
            params.leftMargin = onePx * 10;
        } else {
            params = new RelativeLayout.LayoutParams(oddWidth, itemHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.topMargin = onePx * 3;
            params.bottomMargin = params.topMargin;
            params.rightMargin = onePx * 10;
        }
        return params;
    }

    /**
     * Writes the new split into the layout params of the attached pool views, so updateChildViews
     * must have run first. Example: itemUnit 167 with ratio 2 gives widths of 334 and 668.
     */
    private void updateChildWidths() {
        if (ratio == 2) {
            evenWidth = itemUnit * 2;
            oddWidth = itemUnit * 4;
        } else if (ratio == 3) {
            evenWidth = itemUnit * 4;
            oddWidth = itemUnit * 2;
        } else {
            evenWidth = itemUnit * 3;
            oddWidth = evenWidth;
        }
        for (int i = 0; i < count; i++) {
            GlideImageView view = childViews.get(i);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.width = i % 2 == 0 ? evenWidth : oddWidth;
            view.setLayoutParams(params);
        }
    }

    private void removeAllChildViews() {
        for (int i = 0; i < container.getChildCount(); i++) {
            RelativeLayout view = (RelativeLayout) container.getChildAt(i);
            view.removeAllViews();
        }
        container.removeAllViews();
    }

    public void setData(IndexConfigPo indexConfigPo) {
        List<IndexConfigPo> list = indexConfigPo.subConfigList;
        // A list of the same size reuses the existing rows and views.
        if (childViews.size() != list.size()) {
            removeAllChildViews();
            count = list.size();
            updateChildViews();
        }
        // A missing or empty ratio keeps the previous split, while a non-numeric one makes
        // Integer.valueOf throw NumberFormatException.
        if (indexConfigPo.groupFeature != null && !TextUtils.isEmpty(indexConfigPo.groupFeature.ratio)) {
            int test = Integer.valueOf(indexConfigPo.groupFeature.ratio);
            if (test != ratio) {
                ratio = test;
                updateChildWidths();
            }
        }
        for (int i = 0; i < count; i++) {
            GlideImageView view = childViews.get(i);
            IndexConfigPo subIndexConfigPo = list.get(i);
            // The image is requested at the same width its layout params use, with a corner radius
            // of 8 onePx.
            int width = i % 2 == 0 ? evenWidth : oddWidth;
            view.setTag(subIndexConfigPo);
            view.displayWithTransformation(subIndexConfigPo.spImgUrl, width, itemHeight, R.drawable.framework_icon_default, 0, new RoundedCornerTransform(cornerRadius));
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onItemClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }
}

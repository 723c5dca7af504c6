/*
 * Shows activity images side by side in a single horizontal LinearLayout, sized for three across.
 * setData matches a pool of image views to the number of sub-configs and re-adds the views only
 * when that number changes. It then loads each image with rounded corners, tags it with its
 * sub-config and forwards clicks to onItemClick of the parent class.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;

import java.util.LinkedList;
import java.util.List;

/**
 * 首页列表的子组件 - 3个横图活动楼层控件
 *
 */
public class HomePageListItemHorizontal3ActivityFloor extends HomePageListItemView implements View.OnClickListener {
    private LinearLayout container;
    private int itemWidth;
    private int itemHeight;
    private int count;
    private int cornerRadius;
    private LinkedList<GAImageView> childViews;

    public HomePageListItemHorizontal3ActivityFloor(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        // The 32 dp is every margin in the row: 10 + 3, then 3 + 3, then 3 + 10. Example: 1080
        // pixels at 3 pixels per dp gives (1080 - 96) / 3 = 328.
        itemWidth = (AndroidUtil.getScreenWidth(context) - AndroidUtil.dp2px(context, 32)) / 3;
        itemHeight = scaleValue(125, 150, itemWidth);
        cornerRadius = AndroidUtil.dp2px(getContext(), 8);
        childViews = new LinkedList<>();
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        addContentView(container, params);
    }

    /**
     * Grows or shrinks the pool to count, then adds every view to the same single row. Margins
     * repeat by i % 3, and a fourth item follows the third on that line.
     */
    private void updateChildViews() {
        if (childViews.isEmpty()) {
            for (int i = 0; i < count; i++) {
                childViews.add(getChildView());
            }
        } else if (count < childViews.size()) {
            int temp = childViews.size() - count;
            for (int i = 0; i < temp; i++) {
                // remove() takes from the head of the LinkedList, so the views at the front of the
                // pool are dropped.
                childViews.remove();
            }
        } else if (count > childViews.size()) {
            int temp = count - childViews.size();
            for (int i = 0; i < temp; i++) {
                childViews.add(getChildView());
            }
        }
        for (int i = 0; i < count; i++) {
            container.addView(childViews.get(i), isNoTitleType(i % 3));
        }
    }

    private GAImageView getChildView() {
        return new GAImageView(getContext());
    }

    /**
     * Position 0 takes the 10 dp outer margin on the left and position 2 takes it on the right.
     * Every other side gets 3 dp.
     */
    private LinearLayout.LayoutParams isNoTitleType(int position) {
        LinearLayout.LayoutParams params;
        if (position == 0) {
            params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            params.leftMargin = AndroidUtil.dp2px(getContext(), 10);
            params.topMargin = AndroidUtil.dp2px(getContext(), 3);
            params.bottomMargin = AndroidUtil.dp2px(getContext(), 3);
            params.rightMargin = AndroidUtil.dp2px(getContext(), 3);
        } else if (position == 2) {
            params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            params.leftMargin = AndroidUtil.dp2px(getContext(), 3);
            params.topMargin = AndroidUtil.dp2px(getContext(), 3);
            params.bottomMargin = AndroidUtil.dp2px(getContext(), 3);
            params.rightMargin = AndroidUtil.dp2px(getContext(), 10);
        } else {
            params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            params.leftMargin = AndroidUtil.dp2px(getContext(), 3);
            params.topMargin = AndroidUtil.dp2px(getContext(), 3);
            params.bottomMargin = AndroidUtil.dp2px(getContext(), 3);
            params.rightMargin = AndroidUtil.dp2px(getContext(), 3);
        }
        return params;
    }

    public void setData(IndexConfigPo indexConfigPo) {
        List<IndexConfigPo> list = indexConfigPo.subConfigList;
        if (childViews.size() != list.size()) {
            // The container is cleared before re-adding the views, because a pooled view that
            // still has a parent cannot be added again.
            container.removeAllViews();
            count = list.size();
            updateChildViews();
        }
        for (int i = 0; i < count; i++) {
            GAImageView view = childViews.get(i);
            IndexConfigPo subIndexConfigPo = list.get(i);
            view.setTag(subIndexConfigPo);
            // The image is requested at the cell's exact size, with an 8 dp corner radius and a
            // default drawable.
            view.setCornerImageUrl(subIndexConfigPo.spImgUrl, itemWidth, itemHeight, cornerRadius, R.drawable.framework_icon_default);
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

/*
 * Keeps one AutoChangeLineViewGroup, built in the constructor with a one-line limit, 7 dp
 * horizontal spacing and no vertical spacing, and refills it on each setTags call. setTags removes
 * everything from this container and from the group, adds one inflated view per non-empty tag, and
 * then re-adds the group as the only child. The group is therefore attached even for a null or
 * empty list.
 */
package com.wm.priberix.pages.mine.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.utils.StringUtil;
import com.priberix.garouter.view.DMViewUtil;
import com.wm.priberix.R;
import com.wm.priberix.waredetail.view.AutoChangeLineViewGroup;

import java.util.List;

/**
 * 我的界面的最小的促销标签布局，采用的流式布局
 */
public class SimplePromotionTagContainer extends LinearLayout {
    private AutoChangeLineViewGroup tagGroup;
    private Context context;

    public SimplePromotionTagContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        tagGroup = new AutoChangeLineViewGroup(context);
        tagGroup.setMaxLines(1);
        tagGroup.setHorizontalSpacing(DMViewUtil.dip2px(7f));
        tagGroup.setVerticalSpacing(0);
    }

    public void setTags(List<String> tags) {
            // The group must be detached from this container before the addView at the end,
            // because Android throws when adding a view that already has a parent.
            if (getChildCount() > 0) {
                removeAllViews();
            }
            if (tagGroup.getChildCount() > 0) {
                tagGroup.removeAllViews();
            }
            if (tags != null && tags.size() > 0) {
                for (String s : tags) {
                    if (!StringUtil.isEmpty(s)) {
                        View view = createTagView(s);
                        if (view != null) {
                            tagGroup.addView(view);
                        }
                    }
                }

            }
        addView(tagGroup);

    }


    private View createTagView(String s) {
        // With a null root, inflate returns the layout's root view, so view_simple_promotion must
        // have a TextView at its root or this cast fails.
        TextView inflate = (TextView) inflate(context, R.layout.view_simple_promotion, null);
        inflate.setText(s);
        return inflate;
    }
}

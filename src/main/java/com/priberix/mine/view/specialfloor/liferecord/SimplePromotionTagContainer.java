/*
 * Shows promotion tag labels on one line. Each non-empty string becomes a text view, inflated from
 * a small layout and added to an inner AutoChangeLineViewGroup. That inner group is created once
 * in the constructor and reused. Each addTagByData call empties both the group and this layout,
 * refills the group, and adds it back as this layout's only child.
 */
package com.priberix.mine.view.specialfloor.liferecord;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.utils.StringUtil;
import com.priberix.garouter.view.DMViewUtil;
import com.priberix.mine.R;
import com.priberix.mine.view.specialfloor.AutoChangeLineViewGroup;

import java.util.List;

public class SimplePromotionTagContainer extends LinearLayout {

    /**
     * Owned by this container and not attached until the first addTagByData call.
     */
    private AutoChangeLineViewGroup autoChangeLineViewGroup;
    private Context context;



    public SimplePromotionTagContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Set to one line, with 7 dp between tags and no vertical spacing.
        autoChangeLineViewGroup = new AutoChangeLineViewGroup(context);
        autoChangeLineViewGroup.setMaxLines(1);
        autoChangeLineViewGroup.setHorizontalSpacing(DMViewUtil.dip2px(7f));
        autoChangeLineViewGroup.setVerticalSpacing(0);
    }

    public void addTagByData(List<String> promotionTags ){
        // The group must be removed from this layout before it is added again below, because a
        // view that already has a parent cannot be added a second time.
        if(getChildCount()>0){
            removeAllViews();
        }
        if(autoChangeLineViewGroup.getChildCount()>0){
            autoChangeLineViewGroup.removeAllViews();
        }
        // Null, empty and blank-string entries add no view.
        if(promotionTags !=null && promotionTags.size()>0){
            for (String tag:promotionTags) {
                if(!StringUtil.isEmpty(tag)){
                    View tagView = generatePromotionTag(tag);
                    if(tagView !=null){
                        autoChangeLineViewGroup.addView(tagView);
                    }
                }
            }
        }
        // Added even when no tag was kept, so the container then holds an empty group.
        addView(autoChangeLineViewGroup);

    }

    private View generatePromotionTag(String tag) {
        View promotionTagView = View.inflate(context, R.layout.mine_layout_view_simple_promotion, null);
        // The cast requires the inflated layout's root to be a TextView.
        TextView tvTag = (TextView) promotionTagView;
        tvTag.setText(tag);
        return promotionTagView;
    }

}

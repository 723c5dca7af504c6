/*
 * A section header for the store list, built in code rather than from a layout. It has a
 * full-width 10dp light grey strip on top and a 15dp text label placed below it with margins. Both
 * setData overloads colour the label orange when the name equals the fixed current-store label,
 * and the annotation colour otherwise. One overload takes a GroupStoreInfo, the other a plain
 * string.
 */
package com.wm.priberix.pages.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.GroupStoreInfo;

public class OfflineSelectStoreGroupItemView extends RelativeLayout {

    private TextView groupText;

    /**
     * The two shorter constructors chain into the three-argument one, so initViews runs exactly
     * once whichever is used.
     */
    public OfflineSelectStoreGroupItemView(Context context) {
        this(context, null);
    }

    public OfflineSelectStoreGroupItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OfflineSelectStoreGroupItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();

    }

    private void initViews() {
        View line = new View(getContext());
        // This id is what the label's BELOW rule refers to further down; it must not clash with
        // another child id in this layout.
        line.setId(1000);
        line.setBackgroundColor(Color.parseColor("#f5f5f5"));
        addView(line, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AndroidUtil.dp2px(getContext(), 10)));

        groupText = new TextView(getContext());
        groupText.setTextColor(getResources().getColor(R.color.color_text_annotation));
        groupText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = AndroidUtil.dp2px(getContext(), 10);
        layoutParams.leftMargin = AndroidUtil.dp2px(getContext(), 15);
        layoutParams.rightMargin = AndroidUtil.dp2px(getContext(), 15);
        layoutParams.bottomMargin = AndroidUtil.dp2px(getContext(), 10);
        // The label is anchored under the strip by the id set above, so the strip's id and this
        // rule must change together.
        layoutParams.addRule(RelativeLayout.BELOW, 1000);
        addView(groupText, layoutParams);
    }

    public void setData(GroupStoreInfo info) {
        // This overload needs a non-null info and groupName, since equals is called on groupName
        // directly.
        if (info.groupName.equals("当前门店")) {
            // The colour is reset on both branches, so a reused header that was once the
            // current-store header does not stay orange.
            groupText.setTextColor(getResources().getColor(R.color.color_main_orange));
        } else {
            groupText.setTextColor(getResources().getColor(R.color.color_text_annotation));
        }
        groupText.setText(info.groupName);
    }

    public void setData(String info){
        // A null or empty string leaves the label's text and colour unchanged.
        if(groupText!=null && !TextUtils.isEmpty(info)){
            if (info.equals("当前门店")) {
                groupText.setTextColor(getResources().getColor(R.color.color_main_orange));
            } else {
                groupText.setTextColor(getResources().getColor(R.color.color_text_annotation));
            }
            groupText.setText(info);
        }
    }
}

/*
 * Shows one feedback category as a label whose text color and background show whether it is
 * selected. The layout is inflated and the label looked up once at construction; setData restyles
 * it on every call.
 */
package com.wm.priberix.pages.mine.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.FeedbackTypeInfo;

public class FeedbackTypeView extends RelativeLayout {

    private TextView nameView;

    public FeedbackTypeView(Context context) {
        super(context);
        initView(context);
    }

    public FeedbackTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_feedback_type, this);
        nameView = (TextView) findViewById(R.id.feedback_type_name_tv);
    }

    /**
     * typeInfo is read without a null check. isSelect picks color_ff680a with the select drawable;
     * otherwise the label gets color_222222 with the unselect drawable.
     */
    public void setData(FeedbackTypeInfo typeInfo){
        nameView.setText(typeInfo.dictName);
        if(typeInfo.isSelect){
            nameView.setTextColor(getResources().getColor(R.color.color_ff680a));
            nameView.setBackground(getResources().getDrawable(R.drawable.feedback_type_select_selector));
        }else{
            nameView.setTextColor(getResources().getColor(R.color.color_222222));
            nameView.setBackground(getResources().getDrawable(R.drawable.feedback_type_unselect_selector));
        }
    }
}

/*
 * Stands in for a floor type the app cannot render: its content is a single 50dp grey message bar.
 * initView clears the inherited content area, then adds the message view. setData writes the
 * floor's type into the message, which asks the user to upgrade the app.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;

public class HomePageListItemEmptyFloor extends HomePageListItemView {
    private TextView messageView;

    public HomePageListItemEmptyFloor(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        // The inherited content is cleared first, so the message is the only child added here.
        clearContent();
        messageView = new TextView(getContext());
        messageView.setBackgroundColor(Color.parseColor("#eeeeee"));
        messageView.setTextColor(Color.parseColor("#888888"));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        messageView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AndroidUtil.dp2px(getContext(), 50));
        addContentView(messageView, layoutParams);
    }

    public void setData(IndexConfigPo pageData) {
        // The type is placed in the text through %1$s, so any value, including null, is rendered
        // as text.
        String message = String.format("不支持楼层%1$s，请升级APP试试", pageData.type);
        messageView.setText(message);
    }
}

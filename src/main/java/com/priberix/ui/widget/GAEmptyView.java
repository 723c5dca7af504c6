package com.priberix.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.priberix.framework.views.EmptyView;

/**
 * The ui module's name of the framework's {@link EmptyView}: the placeholder of empty, failed
 * and loading states.
 */
public class GAEmptyView extends EmptyView {

    public GAEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GAEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GAEmptyView(Context context) {
        super(context);
    }

    /**
     * After the main and sub texts are set: each shows only when it has text.
     */
    public void adjustMainAndSubContent() {
        TextView content = getContentView();
        content.setVisibility(TextUtils.isEmpty(content.getText()) ? View.GONE : View.VISIBLE);
        View sub = getSubContentView();
        boolean subEmpty = !(sub instanceof TextView) || TextUtils.isEmpty(((TextView) sub).getText());
        setSubContentVisible(subEmpty ? View.GONE : View.VISIBLE);
    }
}

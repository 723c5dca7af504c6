/*
 * Shows a key/value pair on one row from an inflated layout. The key gets a rounded gradient badge
 * and is hidden when it is empty.
 */
package com.wm.priberix.views.homepage.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;

public class ScrollHorizontalItemView extends RelativeLayout {

    private TextView keyView;
    private TextView valueView;

    public ScrollHorizontalItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Attaches the layout to this view, so the two finds below search inside it.
        inflate(getContext(), R.layout.item_view_scroll_horizontal, this);
        keyView = findViewById(R.id.scroll_message_key);
        valueView = findViewById(R.id.scroll_message_value);
    }

    public void setText(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            keyView.setVisibility(View.GONE);
        } else {
            keyView.setVisibility(View.VISIBLE);
            // Each call with a non-empty key builds a new drawable; none is shared between calls.
            keyView.setBackground(getDrawable());
            keyView.setText(key);
        }
        // The value is set even when the key is hidden, including null or empty values.
        valueView.setText(value);
    }

    private GradientDrawable getDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // 此处单位为px
        drawable.setCornerRadius(AndroidUtil.dp2px(getContext(), 8));
        drawable.setColors(new int[]{Color.parseColor("#FF680A"), Color.parseColor("#FFA100")});
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // RIGHT_LEFT places the first color at the right edge and the second color at the left.
        drawable.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
        return drawable;
    }

}

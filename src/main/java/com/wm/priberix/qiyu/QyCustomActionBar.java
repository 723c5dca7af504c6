/*
 * Builds a horizontal bar in code, with a fixed-size back icon on the left and a FrameLayout
 * filling the rest. Taps on the icon go to the BackListener set by the host page.
 * DMQiYuCustomerServicePage passes the container from getBarContainer to
 * Unicorn.newServiceFragment, which puts the chat's own title bar there.
 */
package com.wm.priberix.qiyu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;

/**
 * Action bar of the customer-service page: a back icon that calls the page's {@link BackListener},
 * and a container the chat fragment puts its own title bar into.
 */
public class QyCustomActionBar extends LinearLayout {

    private BackListener backListener;
    private FrameLayout barContainer;

    public QyCustomActionBar(Context context) {
        this(context, null);
    }

    public QyCustomActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 44dp converted to pixels, used as both the width and the height of the back icon.
        int size = AndroidUtil.dp2px(context, 44);

        ImageView back = new ImageView(context);
        back.setImageResource(R.drawable.actionbar_back_v2);
        back.setScaleType(ImageView.ScaleType.CENTER);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setBackListener is called do nothing.
                if (backListener != null) {
                    backListener.back();
                }
            }
        });
        addView(back, new LayoutParams(size, size));

        barContainer = new FrameLayout(context);
        // Width 0 with weight 1 lets the container take all the width the back icon leaves.
        addView(barContainer, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    public ViewGroup getBarContainer() {
        return barContainer;
    }

    public interface BackListener {
        void back();
    }
}

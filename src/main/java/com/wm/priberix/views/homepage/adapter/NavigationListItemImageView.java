/*
 * Shows one full-width banner image in a horizontal row and opens the item's link when the row is
 * tapped. The constructor sizes the image once from the screen width, so every row has the same
 * size whatever picture loads. setData only swaps the picture and the stored item. The click
 * handler reads that stored item each time it fires, so a tap always uses the most recent bind.
 */
package com.wm.priberix.views.homepage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.pages.main.Main;

public class NavigationListItemImageView extends LinearLayout {
    private GAImageView image;
    private IndexConfigPo data;

    public NavigationListItemImageView(Context context) {
        this(context, null);
    }

    public NavigationListItemImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationListItemImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(LinearLayout.HORIZONTAL);
        image = new GAImageView(getContext());
        // Width is the screen width less 40dp, and the height follows from the fixed 335:103
        // aspect. For example, a 1000px-wide image gets 1000 × 103 / 335 = 307.46, cut to 307px.
        int width = AndroidUtil.getScreenWidth(getContext()) - AndroidUtil.dp2px(getContext(),40);
        int height = scaleByRatio(335, 103, width);
        LinearLayout.LayoutParams params = new LayoutParams(width, height);
        int x = AndroidUtil.dp2px(getContext(),10);
        int y = AndroidUtil.dp2px(getContext(),5);
        // Leaves 10dp on the left and right and 5dp above and below the image.
        params.setMargins(x, y, x, y);
        image.setLayoutParams(params);
        this.addView(image);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A tap on a row whose item has an empty resource does nothing. data is read at
                // click time, so it is whatever setData stored last.
                if (!TextUtils.isEmpty(data.resource)) {
                    Main.getInstance().getGANavigator().forward(data.resource);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setData(final IndexConfigPo data, int position, int count) {
        // A null item leaves the previous item and picture in place.
        if (data == null) {
            return;
        }
        this.data = data;
        // With no image URL the image is hidden, so a previously loaded image is not shown.
        if (!TextUtils.isEmpty(data.spImgUrl)) {
            image.setVisibility(View.VISIBLE);
            // Loads the picture with corners rounded to an 8dp radius.
            image.setCornerImageUrl(data.spImgUrl, AndroidUtil.dp2px(getContext(), 8));
        } else {
            image.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns b * allValue / a, computed in double and truncated toward zero, so a is the width
     * part and b the height part of the ratio. a must not be zero.
     */
    protected int scaleByRatio(int a, int b, int allValue) {
        synchronized (this) {
            return Double.valueOf(b * (double) allValue / a).intValue();
        }
    }

    /**
     * 设置Item监听
     */
    public void setOnHeaderItemListener(OnHeaderItemListener onHeaderItemListener) {
        this.onHeaderItemListener = onHeaderItemListener;
    }

    private OnHeaderItemListener onHeaderItemListener;

    public interface OnHeaderItemListener {
    }
}

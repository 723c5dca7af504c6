/*
 * Shows the bottom-of-list state while more items load: a 40 dp loading image, a centred text
 * line, and a spacer of adjustable height. The image and the text are never visible together.
 * setLoadViewVisible shows the image, while setTitleViewVisible hides it and shows the given text.
 * Construction ends in the loading state.
 */
package com.wm.priberix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.util.ScreenDimens;

/**
 * 列表加载更多
 */
public class CommonListLoadMoreView extends LinearLayout {

    private GAImageView loadingView;
    private TextView titleView;
    private View placeholderView;

    public CommonListLoadMoreView(Context context) {
        this(context, null);
    }

    public CommonListLoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonListLoadMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        setupViews();
    }

    private void setupViews() {
        loadingView = new GAImageView(getContext());
        // The loading image is given as a raw resource id.
        loadingView.setLocalImageUrl(R.raw.common_loading_gray);
        LinearLayout.LayoutParams lvLp = new LinearLayout.LayoutParams(ScreenDimens.getInstance().dp40, ScreenDimens.getInstance().dp40);
        lvLp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(loadingView, lvLp);

        titleView = new TextView(getContext());
        titleView.setTextColor(getResources().getColor(R.color.color_text_annotation));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        // The 20 dp padding above and below gives the text line its height, since its params only
        // wrap the content.
        titleView.setPadding(0, ScreenDimens.getInstance().dp20, 0, ScreenDimens.getInstance().dp20);
        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvLp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(titleView, tvLp);

        placeholderView = new View(getContext());
        LinearLayout.LayoutParams phLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        // Starts at zero height. setPlaceHolderViewHeight changes it, and its cast relies on these
        // LinearLayout params.
        addView(placeholderView, phLp);

        // Begins in the loading state, so the still-empty text view is hidden.
        setLoadViewVisible();
    }

    public void setPlaceHolderViewHeight(int height) {
        LinearLayout.LayoutParams phLp = (LinearLayout.LayoutParams) placeholderView.getLayoutParams();
        phLp.height = height;
        placeholderView.setLayoutParams(phLp);
    }

    public void setLoadViewVisible() {
        loadingView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
    }

    /**
     * Switching to text sets the loading image to GONE, so its 40 dp no longer takes up space.
     */
    public void setTitleViewVisible(String title) {
        loadingView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }
}

/*
 * Builds, in code, a vertical footer for lists. It has a fixed-height row with a logo centred in
 * it, followed by a spacer whose height starts at zero and is changed later through
 * setPlaceHolderViewHeight. The two shorter constructors both chain to the three-argument one,
 * which sets the orientation before adding the children.
 */
package com.wm.priberix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;

/**
 * desc   : 列表底部-logo
 */

public class NavigationListBottomView extends LinearLayout {

    private View placeHolderView;

    public NavigationListBottomView(Context context) {
        this(context, null);
    }

    public NavigationListBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationListBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        initLayout();
    }

    private void initLayout() {
        // 填行
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        // The row is as wide as the screen minus 20dp of side padding. For example, if 20dp
        // converts to 60px on a 1080px-wide screen, the row is 1020px wide.
        int childWidth = AndroidUtil.getScreenWidth(getContext())
                - AndroidUtil.dp2px(getContext(), 20); // 左右内边距
        // The row height is fixed at 75dp no matter what the logo's size is, and the logo is
        // centred inside it.
        int childHeight = AndroidUtil.dp2px(getContext(), 75);
        RelativeLayout.LayoutParams relativeLayoutLp = new RelativeLayout.LayoutParams(childWidth, childHeight);
        addView(relativeLayout, relativeLayoutLp);

        // logo
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_common_list_view_bottom_logo);

        RelativeLayout.LayoutParams imgViewLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imgViewLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(imageView, imgViewLp);

        // 占位
        placeHolderView = new View(getContext());
        // The spacer starts at zero height, so it takes up no room until a height is set.
        LayoutParams placeHolderViewLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        addView(placeHolderView, placeHolderViewLp);
    }

    public void setPlaceHolderViewHeight(int placeHolderViewHeight) {
        // The cast holds because the spacer was added to this LinearLayout with its own
        // LayoutParams. Setting the params again is what makes the new height take effect on the
        // next layout.
        LayoutParams lp = (LayoutParams) placeHolderView.getLayoutParams();
        lp.height = placeHolderViewHeight;
        placeHolderView.setLayoutParams(lp);
    }

}

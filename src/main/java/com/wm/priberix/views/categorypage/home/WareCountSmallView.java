/*
 * A smaller form of WareCountView. After the parent inflates its layout, this class resizes the
 * minus and plus buttons to 25 dp squares, narrows the number to 40 dp, swaps the minus icon and
 * darkens the text. setCount also hides the minus button and the number when the count is zero or
 * less, so only the plus button shows.
 */
package com.wm.priberix.views.categorypage.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;

public class WareCountSmallView extends WareCountView {
    private int iconSize;

    private int numberWidth;

    public WareCountSmallView(Context context) {
        super(context);
        initView(context);
    }

    public WareCountSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {

        // The dp sizes are converted to pixels once, at construction.
        iconSize = AndroidUtil.dp2px(context, 25);
        numberWidth = AndroidUtil.dp2px(context, 40);

        // The layout params come from the parent's inflated layout. They are changed in place and
        // set again so the view lays itself out with the new size.
        ViewGroup.LayoutParams layoutParams = mSubIV.getLayoutParams();
        layoutParams.height = layoutParams.width = iconSize;
        mSubIV.setLayoutParams(layoutParams);
        mSubIV.setImageResource(R.drawable.ware_count_sub_small_icon_normal);


        layoutParams = mAddIV.getLayoutParams();
        layoutParams.height = layoutParams.width = iconSize;
        mAddIV.setLayoutParams(layoutParams);

        layoutParams = mNumberTV.getLayoutParams();
        layoutParams.width = numberWidth;
        mNumberTV.setLayoutParams(layoutParams);

        mNumberTV.setTextColor(getResources().getColor(R.color.black_222));

    }

    @Override
    public void setCount(int count) {
        // 999 is the same default cap the parent uses.
        setCount(count, 999);
    }

    @Override
    public void setCount(int count, int maxNumber) {
        super.setCount(count, maxNumber);
        mNumberTV.setText(String.valueOf(count));
        // INVISIBLE rather than GONE keeps their space, so the row keeps its width and the plus
        // button stays in place when the count reaches zero.
        if (count <= 0) {
            mSubIV.setVisibility(INVISIBLE);
            mNumberTV.setVisibility(INVISIBLE);
        } else {
            mSubIV.setVisibility(VISIBLE);
            mNumberTV.setVisibility(VISIBLE);
        }
    }
}

/*
 * Compact variant of the quantity stepper. After the base view inflates its children, it shrinks
 * both buttons to 25dp squares, narrows the number to 40dp, swaps in a small minus icon and
 * darkens the text. It hides the minus button and the number whenever the count is zero or less.
 */
package com.priberix.waredetail.baseinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.priberix.R;
import com.priberix.framework.utils.AndroidUtil;

public class WareCountSmallView extends WareCountView {
    private int dp25;
    private int dp40;

    public WareCountSmallView(Context context) {
        super(context);
        init(context);
    }

    public WareCountSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * Runs after the base constructor has inflated the layout and bound mSubIV, mAddIV and
     * mNumberTV, so they are non-null here.
     */
    private void init(Context context) {
        dp25 = AndroidUtil.dp2px(context, 25);
        dp40 = AndroidUtil.dp2px(context, 40);

        ViewGroup.LayoutParams subParams = mSubIV.getLayoutParams();
        subParams.height = subParams.width = dp25;
        mSubIV.setLayoutParams(subParams);
        mSubIV.setImageResource(R.drawable.waredetail_ic_ware_count_sub_small_icon_normal);

        ViewGroup.LayoutParams addParams = mAddIV.getLayoutParams();
        addParams.height = addParams.width = dp25;
        mAddIV.setLayoutParams(addParams);

        ViewGroup.LayoutParams numPrams = mNumberTV.getLayoutParams();
        numPrams.width = dp40;
        mNumberTV.setLayoutParams(numPrams);
        mNumberTV.setTextColor(getResources().getColor(R.color.black_222));
    }

    @Override
    public void setCount(int count) {
        setCount(count, 999);
    }

    @Override
    public void setCount(int count, int max) {
        // The base call sets the text and enables the add button only while the count is below
        // max.
        super.setCount(count, max);
        mNumberTV.setText(String.valueOf(count));
        if (count <= 0) {
            // INVISIBLE keeps the space, so the add button stays in place when the count drops to
            // 0.
            mSubIV.setVisibility(INVISIBLE);
            mNumberTV.setVisibility(INVISIBLE);
        } else {
            mSubIV.setVisibility(VISIBLE);
            mNumberTV.setVisibility(VISIBLE);
        }
    }
}

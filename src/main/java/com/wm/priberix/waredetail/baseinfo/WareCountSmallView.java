/*
 * Compact form of the quantity control. After the parent constructor inflates and binds the
 * layout, it shrinks both icons to 25dp squares, narrows the number to 40dp, and swaps in a small
 * minus icon and dark text. setCount also hides the minus icon and the number when the count is
 * zero or below.
 */
package com.wm.priberix.waredetail.baseinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;

public class WareCountSmallView extends WareCountView {

    private int iconSize;
    private int numberWidth;

    public WareCountSmallView(Context context) {
        super(context);
        inflateAndBind(context);
    }

    public WareCountSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateAndBind(context);
    }

    /**
     * Private, so it runs alongside the parent's own inflateAndBind rather than replacing it; the
     * bound fields already exist when it runs.
     */
    private void inflateAndBind(Context context) {
        iconSize = AndroidUtil.dp2px(context, 25);
        numberWidth = AndroidUtil.dp2px(context, 40);

        ViewGroup.LayoutParams subP = mSubIV.getLayoutParams();
        subP.width = subP.height = iconSize;
        mSubIV.setLayoutParams(subP);
        mSubIV.setImageResource(R.drawable.ware_count_sub_small_icon_normal);

        ViewGroup.LayoutParams addP = mAddIV.getLayoutParams();
        addP.width = addP.height = iconSize;
        mAddIV.setLayoutParams(addP);

        ViewGroup.LayoutParams countP = mNumberTV.getLayoutParams();
        countP.width = numberWidth;
        mNumberTV.setLayoutParams(countP);
        mNumberTV.setTextColor(getResources().getColor(R.color.black_222));
    }

    @Override
    public void setCount(int count) {
       this.setCount(count, 999);
    }

    @Override
    public void setCount(int count, int limitCount) {
        super.setCount(count, limitCount);
        mNumberTV.setText(String.valueOf(count));
        // INVISIBLE keeps their space, so the plus icon stays in place: count 0 shows only plus,
        // count 1 shows all three.
        if(count <= 0) {
            mSubIV.setVisibility(View.INVISIBLE);
            mNumberTV.setVisibility(View.INVISIBLE);
        } else {
            mSubIV.setVisibility(View.VISIBLE);
            mNumberTV.setVisibility(View.VISIBLE);
        }
    }
}

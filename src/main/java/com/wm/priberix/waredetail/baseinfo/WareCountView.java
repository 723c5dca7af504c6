/*
 * Quantity stepper: a minus icon, an animated number and a plus icon are inflated into this
 * LinearLayout, and ButterKnife binds the fields and clicks. Taps only notify the
 * StateChangedListener. The shown number changes only when the owner calls setCount, which also
 * disables plus at the limit.
 */
package com.wm.priberix.waredetail.baseinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wm.priberix.R;

public class WareCountView extends LinearLayout {

    @BindView(R.id.ware_count_sub_iv)
    ImageView mSubIV;
    @BindView(R.id.ware_count_add_iv)
    ImageView mAddIV;
    @BindView(R.id.ware_count_number_tv)
    DMTickerView mNumberTV;


    public WareCountView(Context context) {
        super(context);
        inflateAndBind(context);
    }

    public WareCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateAndBind(context);
    }

    private void inflateAndBind(Context context) {
        // Inflation must come before binding, since binding looks the views up by id inside this
        // layout.
        View.inflate(context, R.layout.view_ware_count,  this);
        ButterKnife.bind(this, this);
    }

    @OnClick(R.id.ware_count_sub_iv)
    public void subCount() {
        // With no listener set, taps do nothing.
        if(listener != null) {
            listener.decrease();
        }
    }

    @OnClick(R.id.ware_count_add_iv)
    public void addCount() {
        if(listener != null) {
            listener.increase();
        }
    }


    private StateChangedListener listener;

    public void setOnStateChangedListener(StateChangedListener listener) {
        this.listener = listener;
    }

    public void setCount(int count) {
        this.setCount(count, 999);
    }

    /**
     * Plus is disabled once count reaches limitCount: with 999, a count of 998 leaves it enabled
     * and 999 disables it. Minus is never disabled here.
     */
    public void setCount(int count, int limitCount) {
        mNumberTV.setText(String.valueOf(count));
        if (count >= limitCount) {
            mAddIV.setEnabled(false);
        } else {
            mAddIV.setEnabled(true);
        }
    }

    public interface StateChangedListener {
        void increase();

        void decrease();
    }
}

/*
 * Quantity stepper that inflates a minus button, a plus button and a rolling number into this
 * layout and forwards taps to one listener. Taps never change the count. The shown number and the
 * plus button's enabled state change only through setCount.
 */
package com.priberix.waredetail.baseinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priberix.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class WareCountView extends LinearLayout {
    public interface OnStateChangedListener {
        void onSubtract();

        void onAdd();
    }

    /**
     * Package-private so the small variant can resize and restyle them.
     */
    ImageView mSubIV;
    ImageView mAddIV;
    DMTickerView mNumberTV;

    private OnStateChangedListener mListener;

    public WareCountView(Context context) {
        super(context);
        init(context);
    }

    public WareCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the children here, so the lookups run on this view.
        View contentView = View.inflate(context, R.layout.waredetail_layout_ware_count, this);
        mSubIV = (ImageView) contentView.findViewById(R.id.ware_count_sub_iv);
        mAddIV = (ImageView) contentView.findViewById(R.id.ware_count_add_iv);
        mNumberTV = (DMTickerView) contentView.findViewById(R.id.ware_count_number_tv);

        setListener();
    }

    private void setListener() {
        mSubIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // With no listener set, a tap does nothing beyond the instrumentation calls.
                if (mListener != null) {
                    mListener.onSubtract();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mAddIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (mListener != null) {
                    mListener.onAdd();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setOnStateChangedListener(OnStateChangedListener l) {
        mListener = l;
    }

    public void setCount(int count) {
        setCount(count, 999);
    }

    public void setCount(int count, int max) {
        mNumberTV.setText(String.valueOf(count));
        // At or above the cap the plus button is disabled: with max 5, count 5 disables it and
        // count 4 enables it again, while the minus button is never disabled here.
        if (count >= max) {
            mAddIV.setEnabled(false);
        } else {
            mAddIV.setEnabled(true);
        }
    }
}

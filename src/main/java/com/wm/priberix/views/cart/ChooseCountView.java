/*
 * Shows a quantity stepper with subtract, value and add areas, and reports requested counts to an
 * OnCountChangeListener instead of changing the shown value itself. A click on add or subtract, or
 * a count confirmed in the CountInputDialog opened from the value area, produces a proposed count.
 * The caller is expected to push the accepted value back through setNumber or setChooseValue,
 * which redraw the text and enable or disable the two buttons. minCount, maxCount and currentCount
 * are shared by the click checks and the button states.
 */
package com.wm.priberix.views.cart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.views.common.dialog.CountInputDialog;

public class ChooseCountView extends LinearLayout implements View.OnClickListener, CountInputDialog.OnCountSelectedListener {
    private static final String TAG = ChooseCountView.class.getSimpleName();

    private View subtractLayout;
    private ImageView subtractIcon;
    private View valueLayout;
    private TextView valueText;
    private View addLayout;
    private ImageView addIcon;

    private CountInputDialog numberDialog;

    private int minCount = 0;
    /**
     * Upper bound for add and for the input dialog; setNumber derives it from the stock value,
     * capped at 999.
     */
    private int maxCount;
    private int stockCount;//库存数
    private int currentCount;
    private int lowerLimit;//商品购买下限

    private OnCountChangeListener countListener;

    public ChooseCountView(Context context) {
        super(context);
        initView(context);
    }

    public ChooseCountView(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }

    private void initView(Context context) {
        findViews(context);
        bindListeners();
    }

    private void findViews(Context context) {
        inflate(context, R.layout.view_cart_choose_count, this);
        subtractLayout = findViewById(R.id.choose_count_subtract_layout);
        subtractIcon = (ImageView) findViewById(R.id.choose_count_subtract_iv);
        valueLayout = findViewById(R.id.choose_count_value_layout);
        valueText = (TextView) findViewById(R.id.choose_count_value_tv);
        addLayout = findViewById(R.id.choose_count_add_layout);
        addIcon = (ImageView) findViewById(R.id.choose_count_add_iv);
    }

    private void bindListeners() {
        subtractLayout.setOnClickListener(this);
        valueLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every branch of the switch falls through to the exit call at the end, so the
        // instrumentation enter and exit calls stay paired.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.choose_count_add_layout:
                // Add only proposes currentCount + 1 while below maxCount. With maxCount 5 and
                // count 5 nothing is reported, which matches the add button that setChooseValue
                // disabled.
                if (currentCount < maxCount) {
                    if (countListener != null) {
                        countListener.onCountChange(currentCount + 1, true);
                    }
                }

                break;
            case R.id.choose_count_subtract_layout:
                // Subtract reports nothing at or below minCount. Above it, the proposed value
                // comes from comparing currentCount with lowerLimit.
                if (currentCount > minCount) {
                    if (countListener != null) {
                        if (currentCount > lowerLimit) {
                            countListener.onCountChange(lowerLimit, false);
                        }else{
                            countListener.onCountChange(currentCount - 1, false);
                        }
                    }
                }

                break;
            case R.id.choose_count_value_layout:
                showNumberDialog();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * minCount is read by setChooseValue, so call this before setNumber or setChooseValue if the
     * subtract button state should use the new minimum.
     */
    public void setOnCountListener(OnCountChangeListener listener, int minCount) {
        this.countListener = listener;
        this.minCount = minCount;
    }

    /**
     * The first argument is the stock amount and is stored unchanged in stockCount, while the
     * stepper limit is capped. For example, stock 1500 gives a limit of 999 and stock 20 gives 20.
     */
    public void setNumber(int maxCount, int chooseCount ,int bLimit) {
        this.stockCount = maxCount;
        this.lowerLimit = bLimit;
        //数量框的输入上限为999
        if(stockCount >= 999){
            this.maxCount = 999;
        }else{
            this.maxCount = stockCount;
        }
        setChooseValue(chooseCount);
    }

    /**
     * Only updates the display and button states and does not notify the listener. With minCount 0
     * and maxCount 20, count 0 disables subtract, count 20 disables add, and count 7 enables both.
     */
    public void setChooseValue(int chooseCount) {
        currentCount = chooseCount;
        valueText.setText(String.valueOf(currentCount));

        if (currentCount > minCount) {
            setSubtractEnabled(true);
        } else {
            setSubtractEnabled(false);
        }

        if (currentCount < maxCount) {
            setAddEnabled(true);
        } else {
            setAddEnabled(false);
        }
    }

    public interface OnCountChangeListener {
        public void onCountChange(int count, boolean isAdd);
    }


    @Override
    public void onCountConfirmed(int count) {
        if (countListener != null) {
            countListener.onCountChange(count, false);
        }
    }

    private void setSubtractEnabled(boolean isEnabled) {
        subtractLayout.setEnabled(isEnabled);
        subtractIcon.setEnabled(isEnabled);
    }

    private void setAddEnabled(boolean isEnabled) {
        addLayout.setEnabled(isEnabled);
        addIcon.setEnabled(isEnabled);
    }

    private void showNumberDialog() {
        // 传入可选上限和库存数给输入框
        numberDialog = new CountInputDialog(getContext(), R.style.ConfirmDialog, maxCount, stockCount,this);
        numberDialog.setCanceledOnTouchOutside(true);
        numberDialog.show();
    }
}

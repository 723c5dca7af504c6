/*
 * Draws a minus, value and plus stepper that only proposes counts. Taps on minus or plus and a
 * confirmed GroupCountInputDialog report the requested value through CountChangeListener. The
 * shown value changes only when the owner calls setChooseValue or setGroupNumber. setGroupNumber
 * fixes the upper bound from stock and the jump-down floor minNumber, while setOnCountListener
 * sets the lower bound; both bounds drive whether the buttons are enabled.
 */
package com.wm.priberix.groupbuy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.views.common.dialog.GroupCountInputDialog;

public class ChooseCountView extends LinearLayout implements View.OnClickListener,
                                                      GroupCountInputDialog.OnGroupCountSelectedListener{

    public interface CountChangeListener{
        public void onCountChanged(int count, boolean needJudge);
    }

    private final static String TAG = ChooseCountView.class.getSimpleName();

    private CountChangeListener countListener;

    private ImageView subtractIcon;
    private View subtractLayout;
    private ImageView addIcon;
    private View addLayout;
    private TextView valueText;
    private View valueLayout;
    private GroupCountInputDialog countDialog;

    /**
     * Lower bound for minus; it is 0 until setOnCountListener supplies one.
     */
    private int minCount = 0;
    /**
     * Upper bound for plus; it is 0 until setGroupNumber runs, so plus stays disabled before then.
     */
    private int maxCount;

    private int stockCount;
    private int chooseValue;

    private int minNumber;
    public ChooseCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChooseCountView(Context context) {
        super(context);
        initView(context);
    }


    private void initView(Context context){
        inflateViews(context);
        setClickListeners();
    }

    private void inflateViews(Context context){
        View.inflate(context, R.layout.view_group_cart_choose_count, this);
        subtractLayout = findViewById(R.id.choose_count_subtract_layout);
        subtractIcon = findViewById(R.id.choose_count_subtract_iv);
        valueLayout = findViewById(R.id.choose_count_value_layout);
        valueText = findViewById(R.id.choose_count_value_tv);
        addLayout = findViewById(R.id.choose_count_add_layout);
        addIcon = findViewById(R.id.choose_count_add_iv);
    }

    private void setClickListeners(){
        subtractLayout.setOnClickListener(this);
        valueLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.choose_count_subtract_layout:
                // Above minNumber the first minus jumps straight down to minNumber; otherwise it
                // steps down by one. Example: with minCount 0 and minNumber 3, value 5 reports 3
                // and value 3 reports 2.
                if(chooseValue > this.minCount){
                    if(countListener != null){
                        if(chooseValue > minNumber){
                            countListener.onCountChanged(minNumber, false);
                        }else{
                            countListener.onCountChanged(chooseValue - 1, false);
                        }
                    }
                }
                break;
            case R.id.choose_count_add_layout:
                // Plus is the only path that reports needJudge as true.
                if(chooseValue < maxCount && countListener != null){
                    countListener.onCountChanged(chooseValue + 1, true);
                }
                break;
            case R.id.choose_count_value_layout:
                showCountDialog();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setOnCountListener(CountChangeListener listener, int minCount){
        this.countListener = listener;
        this.minCount = minCount;
    }

    public void setGroupNumber(int stock, int value, int minNum){
        this.stockCount = stock;
        this.minNumber = minNum;
        // 可选数量上限取库存，最多 999999
        if(this.stockCount >= 999999){
            this.maxCount = 999999;
        }else{
            this.maxCount = this.stockCount;
        }
        setChooseValue(value);
    }

    /**
     * The value is shown as given, without clamping. Only the buttons' enabled state reflects the
     * bounds, and it is set on both layout and icon so that each button looks and acts disabled
     * together.
     */
    public void setChooseValue(int num){
        this.chooseValue = num;
        this.valueText.setText(String.valueOf(this.chooseValue));
        setSubtractEnabled(this.chooseValue > minCount);
        setAddEnabled(this.chooseValue < maxCount);
    }


    @Override
    public void onGroupCountConfirmed(int count) {
        if(countListener != null){
            countListener.onCountChanged(count, false);
        }
    }

    private void setSubtractEnabled(boolean enable){
        subtractLayout.setEnabled(enable);
        subtractIcon.setEnabled(enable);
    }

    private void setAddEnabled(boolean enable){
        addLayout.setEnabled(enable);
        addIcon.setEnabled(enable);
    }

    private void showCountDialog(){
        // A new dialog is built on each tap, seeded with the current maxCount, stockCount and
        // chooseValue, with this view as its confirm listener.
        countDialog = new GroupCountInputDialog(getContext(), R.style.ConfirmDialog, maxCount, stockCount, chooseValue,this);
        countDialog.setCanceledOnTouchOutside(true);
        countDialog.show();
    }

}

/*
 * A quantity stepper. It inflates view_ware_count into itself and binds the minus button, the plus
 * button and a ticker number through ButterKnife. Clicks on minus and plus go only to the
 * listener, as onUpdate and onAdd; the view never changes the count by itself. The caller must
 * push the new value back with setCount, which shows it and disables plus at the cap.
 */
package com.wm.priberix.views.categorypage.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wm.priberix.R;
import com.wm.priberix.views.DMTickerView;

public class WareCountView extends LinearLayout {

    /**
     * Fields are package-private so the generated binding can assign them and the subclass can
     * reach them.
     */
    @BindView(R.id.ware_count_sub_iv)
    ImageView mSubIV;
    @BindView(R.id.ware_count_add_iv)
    ImageView mAddIV;
    @BindView(R.id.ware_count_number_tv)
    DMTickerView mNumberTV;

    private StateChangedListener listener;

    public WareCountView(Context context) {
        super(context);
        initView(context);
    }

    public WareCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.view_ware_count, this);
        // Binding must follow inflation because the lookups need the inflated children.
        ButterKnife.bind(this, this);
    }

    @OnClick(R.id.ware_count_sub_iv)
    public void subCount() {
        // With no listener, clicks do nothing.
        if (listener != null) {
            listener.onUpdate();
        }
    }

    @OnClick(R.id.ware_count_add_iv)
    public void addCount() {
        if (listener != null) {
            listener.onAdd();
        }
    }

    public void setOnStateChangedListener(StateChangedListener listener) {
        this.listener = listener;
    }

    public void setCount(int count) {
        setCount(count, 999);
    }

    /**
     * 设置数量,达到上限时禁用加号
     */
    public void setCount(int count, int maxNumber) {
        mNumberTV.setText(String.valueOf(count));

        // The plus button is disabled from the cap upward: with a max of 999, a count of 999
        // disables it and 998 enables it. The minus button is never disabled here.
        if (count >= maxNumber) {
            mAddIV.setEnabled(false);
        }else {
            mAddIV.setEnabled(true);
        }
    }

    public interface StateChangedListener {
        void onUpdate();

        void onAdd();
    }
}

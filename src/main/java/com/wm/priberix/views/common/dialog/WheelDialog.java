/*
 * Shows a full-width bottom dialog with one non-cyclic wheel of LabelItem entries and confirm and
 * cancel buttons. Both constructors work out a starting index and then go through setup. setup
 * stores the activity, items and listener before initWheel builds the view, because the wheel
 * adapter and getScreenWidth both read the stored activity. Confirm reports the wheel's current
 * item to the listener and dismisses; cancel only dismisses.
 */
package com.wm.priberix.views.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.priberix.framework.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.LabelItem;
import com.wm.priberix.views.common.wheelview.OnWheelChangedListener;
import com.wm.priberix.views.common.wheelview.WheelView;
import com.wm.priberix.views.common.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;

public class WheelDialog<T extends LabelItem> extends Dialog implements View.OnClickListener, OnWheelChangedListener {

    private OnItemSelectListener listener;

    private TextView confirmButton, cancelButton;
    private WheelView wheelView;
    private Activity activity;
    ArrayList<T> items;

    public WheelDialog(Activity activity, ArrayList<T> items,
                       int defaultIndex, OnItemSelectListener listener) {
        super(activity, R.style.DialogStyle);
        this.setup(activity, items, listener, defaultIndex);
    }

    public WheelDialog(Activity activity, ArrayList<T> items,
                       String defaultValue, OnItemSelectListener listener) {
        super(activity, R.style.DialogStyle);
        // Picks the first item whose label matches defaultValue, ignoring case; an empty value or
        // no match leaves index 0. For labels A, B, b and the value "b", index 1 is chosen.
        int defaultIndex = 0;
        if (!StringUtil.isEmpty(defaultValue)) {
            for (int i = 0, size = items.size(); i < size; i++) {
                if (defaultValue.equalsIgnoreCase(items.get(i).getLabel())) {
                    defaultIndex = i;
                    break;
                }
            }
        }
        this.setup(activity, items, listener, defaultIndex);
    }

    private void setup(Activity activity, ArrayList<T> items,
                       OnItemSelectListener listener, int defaultIndex) {
        // These fields must be set before initWheel, because the adapter and getScreenWidth read
        // this.activity.
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        initWheel(items, defaultIndex);
    }

    private void initWheel(ArrayList<T> items, int defaultIndex) {
        setContentView(R.layout.dialog_single_wheel);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = getScreenWidth();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogAnim);
        window.setAttributes(lp);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        wheelView = (WheelView) findViewById(R.id.id_province);
        wheelView.addChangedListener(this);
        // The adapter and starting item are set only for a non-empty list. The visible-item count
        // is then set to the list size.
        if (items != null && !items.isEmpty()) {
            ArrayWheelAdapter<T> citiesAdapter = new ArrayWheelAdapter<>(activity, items);
            wheelView.setViewAdapter(citiesAdapter);
            wheelView.setCurrentItem(defaultIndex);
        }
        wheelView.setVisibleItems(items.size());
        wheelView.setCyclic(false);
    }

    /**
     * Wheel changes are not tracked; the selection is read from the wheel only on confirm.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

    }

    /**
     * Returns the default display's width in pixels, which is used as the dialog window width.
     */
    public int getScreenWidth() {
        WindowManager manager = activity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Confirm passes the item at the wheel's current index, or null when the list is null
            // or empty. It dismisses whether or not a listener is set.
            case R.id.btn_confirm:
                if (null != listener)
                    listener.onItemSelected(items != null && !items.isEmpty() ? items.get(wheelView.getCurrentItem()) : null);
                this.dismiss();
                break;
            case R.id.btn_cancel:
                this.dismiss();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Receives the chosen item typed as LabelItem, not T, so callers cast it back to their own
     * type when needed.
     */
    public interface OnItemSelectListener {
        void onItemSelected(LabelItem item);
    }
}

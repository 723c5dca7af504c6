/*
 * Full-width dialog anchored to the bottom, with one wheel picker over WheelData items plus
 * confirm and cancel buttons. Both constructors lead into init, which stores the activity, data
 * and listener before initView builds the window. The activity must therefore be set before
 * getScreenWidth reads it. The starting row comes either from an index or from the first label
 * matching the given text, ignoring case. Confirm passes the item under the wheel's current row to
 * the listener, or null when there is no data, and then dismisses; cancel only dismisses.
 */
package com.priberix.mine.view.personalinfo;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.priberix.framework.utils.StringUtil;
import com.priberix.mine.R;
import com.priberix.mine.view.user.WheelData;
import com.wm.priberix.views.common.wheelview.OnWheelChangedListener;
import com.wm.priberix.views.common.wheelview.WheelView;
import com.wm.priberix.views.common.wheelview.adapter.ArrayWheelAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

/**
 * 一个wheelView滚轮控件的dialog
 */

public class SingleWheelViewDialog<T extends WheelData> extends Dialog implements View.OnClickListener, OnWheelChangedListener {

    private WheelView mWheelView;
    private Activity activity;

    ArrayList<T> mData;

    private ClickSureListener mClickSureListener;
    private TextView btn_confirm, btn_cancel;

    public SingleWheelViewDialog(Activity context, ArrayList<T> datas, int currPos, ClickSureListener sureLister) {
        super(context, R.style.DialogStyle);
        init(context, datas, sureLister, currPos);
    }

    public SingleWheelViewDialog(Activity context, ArrayList<T> datas, String currText, ClickSureListener sureLister) {
        super(context, R.style.DialogStyle);
        // Falls back to the first row when the text is empty or no label matches. For example,
        // labels Male and Female with the text "female" select index 1.
        int index = 0;
        if(!StringUtil.isEmpty(currText)){
            int size = datas.size();
            for(int i = 0; i < size; i++){
                T data = datas.get(i);
                if(currText.equalsIgnoreCase(data.getLabel())){
                    index = i;
                    break;
                }
            }
        }
        init(context, datas, sureLister, index);
    }
    private void init(Activity context, ArrayList<T> datas, ClickSureListener listener, int currPos){
        activity = context;
        mData = datas;
        mClickSureListener = listener;
        initView(datas, currPos);
    }

    private void initView(ArrayList<T> datas, int currPos){
        setContentView(R.layout.mine_layout_dialog_single_wheel);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = getScreenWidth();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogAnim);
        window.setAttributes(lp);

        btn_confirm = (TextView)findViewById(R.id.btn_confirm);
        btn_cancel = (TextView)findViewById(R.id.btn_cancel);
        btn_confirm.setOnClickListener(this);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mWheelView = (WheelView)findViewById(R.id.id_province);
        mWheelView.addChangingListener(this);
        // The adapter and starting row are set only for a non-empty list; currPos is passed on
        // without a range check.
        if(datas != null && !datas.isEmpty()){
            mWheelView.setViewAdapter(new ArrayWheelAdapter<T>(activity, datas));
            mWheelView.setCurrentItem(currPos);//设置当前选中项
        }
        // Sets the number of visible rows to the item count rather than to a fixed number.
        int count = datas.size();
        mWheelView.setVisibleItems(count);//可见item
        mWheelView.setCyclic(false);//是否可以循环滑动
    }

    /**
     * Reads the display width through the activity's WindowManager; initView uses it as the dialog
     * width.
     */
    public int getScreenWidth() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Registered as the wheel's changing listener but does nothing; the selection is read only
     * when confirm is tapped.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The wheel's current row is read at click time, so any scrolling since the dialog opened
        // is reflected; a null or empty list sends null instead.
        if (mClickSureListener != null)
            mClickSureListener.onConfirm(mData==null||mData.isEmpty()?null:mData.get(mWheelView.getCurrentItem()));
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setClickSureListener(ClickSureListener mClickSureListener) {
        this.mClickSureListener = mClickSureListener;
    }

    /**
     * Receives the chosen item typed as WheelData, not as T.
     */
    public interface ClickSureListener {
        void onConfirm(WheelData data);
    }
}

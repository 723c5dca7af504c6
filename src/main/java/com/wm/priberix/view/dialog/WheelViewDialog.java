/*
 * Bottom sheet with two linked wheels for choosing a delivery date and a time slot on that date.
 * The constructor flattens the ShipmentOptionTime list into a date array and a date-to-times map.
 * The first wheel shows the dates; each date change refills the second wheel from the map and
 * recomputes the chosen time. The chosen date, its display text, the time value and the time key
 * are kept in fields that the confirm button hands to ClickSureListener.
 */
package com.wm.priberix.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.wm.priberix.R;
import com.wm.priberix.dto.KV;
import com.wm.priberix.dto.ShipmentOptionTime;
import com.wm.priberix.view.wheelview.OnWheelChangedListener;
import com.wm.priberix.view.wheelview.WheelView;
import com.wm.priberix.view.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WheelViewDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {

    /**
     * Wheel listing the dates from mDay; its index also indexes timeType.
     */
    private WheelView mViewProvince;
    /**
     * Wheel listing the time values of the selected date.
     */
    private WheelView mViewCity;

    Activity activity;
    Button btn_confirm;
    Button btn_cancel;
    public List<ShipmentOptionTime> timeType = new ArrayList<ShipmentOptionTime>();
    protected String[] mDay;
    /**
     * Date to time values; a repeated date keeps only the last list, while mDay keeps both
     * entries.
     */
    protected Map<String, String[]> mTimeMap = new HashMap<String, String[]>();
    private ClickSureListener mClickSureListener;

    /**
     * Selection state read on confirm; refreshed by updateCities and updateAreas.
     */
    protected String mDayName;
    protected String mTimeName;
    protected String mTime_key;
    protected String mDayNameDisplay;
    /**
     * Entry behind the current date; its timeList supplies the key at the same index as the time
     * shown.
     */
    protected ShipmentOptionTime mOptionTime;
    /**
     * Earlier choice to restore; key, date and value must all be non-null for the restore to run.
     */
    private KV mChooseTime;
 
    /**
     * timeType and each timeList must be non-null. Example: entries (d1: t1, t2) and (d2: t3) give
     * mDay [d1, d2] and map d1 to [t1, t2] and d2 to [t3].
     */
    public WheelViewDialog(Activity activity, List<ShipmentOptionTime> timeType, KV chooseTime) {
        super(activity, R.style.DialogStyle);
        this.activity = activity;
        this.timeType = timeType;
        this.mChooseTime = chooseTime;
        mDay = new String[timeType.size()];
        for (int i = 0; i < timeType.size(); i++) {
            ShipmentOptionTime optionTime = timeType.get(i);
            mDay[i] = optionTime.date;
            String[] time = new String[optionTime.timeList.size()];
            for (int j = 0; j < optionTime.timeList.size(); j++) {
                time[j] = optionTime.timeList.get(j).value;
            }
            mTimeMap.put(mDay[i], time);
        }        
        initView();
    }


    private void initView() {
        setContentView(R.layout.dialog_wheel);
        
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = getScreenWidth();
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.dialogAnim);
        mWindow.setAttributes(lp);
        
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_confirm.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        
        mViewProvince = (WheelView) findViewById(R.id.id_province);
        mViewCity = (WheelView) findViewById(R.id.id_city);

        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(activity, mDay));
        mViewProvince.setVisibleItems(5);
        mViewCity.setVisibleItems(5);
        mViewCity.setCyclic(false);
        // Fills the time wheel for the first wheel's current date and sets the selection fields
        // before any restore.
        updateCities();
        updateAreas();
        
        // 设置上次选择的时间
        if(mChooseTime != null && mChooseTime.key != null &&
                mChooseTime.date != null &&
                mChooseTime.value != null){
            // Restore matches the date text, then the time value; the stored key is not compared.
            // The first matching date ends setup, and a time missing from that date leaves the
            // time wheel unchanged.
            for (int i = 0; i < mDay.length; i++) {
                if(mChooseTime.date.equals(mDay[i])){
                    mViewProvince.setCurrentItem(i);
                    String day_str = mDay[i];
                    for (int j = 0; j < mTimeMap.get(day_str).length; j++) {
                        String[] time = mTimeMap.get(day_str);
                        if (mChooseTime.value.equals(time[j])) {
                            mViewCity.setCurrentItem(j);
                            return;
                        }
                    }
                    return;
                }
            }
        }
    }
    
    public int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm.widthPixels;
    }

    @Override
    public void onClick(View v) {
        // Confirm passes the date, its display text, the time value and the time key in that order
        // to the listener's four parameters, then closes; cancel only closes.
        switch (v.getId()) {
            case R.id.btn_confirm :
                if (mClickSureListener != null) {
                	mClickSureListener.onConfirm(mDayName, mDayNameDisplay, mTimeName,mTime_key);
                }                
                this.dismiss();
                break;
            case R.id.btn_cancel :
                this.dismiss();
                break;
            default :
                break;
        }
    }

    public interface ClickSureListener {
        /**
         * 确定
         * @param shiping_id  配送时间ID
         */
        void onConfirm(String month_str, String timeDisplay, String day_str, String shiping_id);
    }

    public void setmClickSureListener(ClickSureListener mClickSureListener) {
        this.mClickSureListener = mClickSureListener;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A date change refills the times and resets to the first slot; a time change only
        // recomputes the time fields.
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        }
    }

    /**
     * Updates the city wheel
     */
    private void updateCities() {
        int pCurrent = mViewProvince.getCurrentItem();
        
        // Indexes past the end of timeType are ignored and the previous fields stay. With an empty
        // list no index of zero or more passes, so mDayName stays null and updateAreas clears the
        // time: confirm then reports a null date and display, an empty time and a null key.
        if(pCurrent < timeType.size()){
            mOptionTime = timeType.get(pCurrent);
            mDayName = mDay[pCurrent];
            mDayNameDisplay = timeType.get(pCurrent).display;
            String areas[] = mTimeMap.get(mDayName);
            if (areas == null) {
                // A date with no map entry shows one blank item. updateAreas then returns early,
                // so no time stays selected.
                areas = new String[] {
                    ""
                };
            }
            mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(activity, areas));
            mViewCity.setCurrentItem(0);
            // Called right after setCurrentItem(0), so the time fields match slot 0 even if no
            // change event fires.
            updateAreas();
        }
    }

    /**
     * Reads the selected time from the city wheel
     */
    private void updateAreas() {
        int pCurrent = mViewCity.getCurrentItem();
        String[] times = mTimeMap.get(mDayName);
        // An index out of range clears mTimeName (to the blank shown) and mTime_key.
        if (times == null || pCurrent >= times.length) {
            mTimeName = "";
            mTime_key = null;
            return;
        }
        mTimeName = times[pCurrent];
        // The key comes from timeList at the same index because the constructor built the times
        // from timeList in order; with mOptionTime null the previous key stays.
        if(mOptionTime != null){
	        List<KV> time_list = mOptionTime.timeList;
	        mTime_key = time_list.get(pCurrent).key;
        }
    }

}

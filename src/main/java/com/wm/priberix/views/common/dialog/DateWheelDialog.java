/*
 * A year, month and day wheel picker in a bottom sheet that sends the chosen date as text such as
 * "2024-02-05 " to a listener when confirmed. The constructor builds everything from a starting
 * DateValue, and setDate fills the wheels with years 1900 to 2100, months 1 to 12 and a day range
 * sized for that month and year. The year and month wheels get change listeners that rebuild the
 * day range and pull the day back into it, so a switch to a shorter month cannot leave a day that
 * does not exist. Each wheel index is an offset: the year is the index plus startYear, and the
 * month and day are the index plus one.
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

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.views.common.wheelview.OnWheelChangedListener;
import com.wm.priberix.views.common.wheelview.WheelView;
import com.wm.priberix.views.common.wheelview.adapter.NumericWheelAdapter;

import java.util.Arrays;
import java.util.List;

public class DateWheelDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {

    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;

    /**
     * These are inclusive year bounds, so index 0 is 1900 and the year 2024 sits at index 124.
     */
    private int startYear = 1900;
    private int endYear = 2100;

    private Activity activity;
    private OnDateSelectedListener listener;

    /**
     * Month numbers are kept as strings because every lookup compares against String.valueOf of a
     * month. February is in neither list and falls through to the leap-year check.
     */
    String[] monthsWith31Days = {"1", "3", "5", "7", "8", "10", "12"};
    String[] monthsWith30Days = {"4", "6", "9" ,"11"};

    final List<String> monthsWith31DaysList = Arrays.asList(monthsWith31Days);
    final List<String> monthsWith30DaysList = Arrays.asList(monthsWith30Days);

    public DateWheelDialog(Activity activity, DateValue dateValue, OnDateSelectedListener listener) {
        super(activity, R.style.DialogStyle);
        this.activity = activity;
        this.listener = listener;
        initViews(dateValue);
    }

    private void initViews(DateValue dateValue) {
        setContentView(R.layout.dialog_date_wheel);

        Window window = getWindow();
        WindowManager.LayoutParams windowLp = window.getAttributes();
        // The sheet width comes from the activity's display width in pixels, from getDialogWidth.
        windowLp.width = getDialogWidth();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogAnim);
        window.setAttributes(windowLp);

        TextView confirmBtn = (TextView) findViewById(R.id.btn_confirm);
        TextView cancelBtn = (TextView) findViewById(R.id.btn_cancel);
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        yearWheel = (WheelView) findViewById(R.id.id_year);
        monthWheel = (WheelView) findViewById(R.id.id_month);
        dayWheel = (WheelView) findViewById(R.id.id_day);

        // Five rows show at a time, and with cycling off, scrolling stops at 1900 and 2100 and at
        // the ends of months and days.
        setVisibleItems(5);
        setCyclic(false);
        setDate(dateValue.year, dateValue.month, dateValue.day);

        // The listeners are added after setDate, so onChanged sees only later user changes. The
        // day wheel gets no listener because its value affects no other wheel.
        yearWheel.addChangingListener(this);
        monthWheel.addChangingListener(this);
    }

    public int getDialogWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        // The metrics are those of the activity's default display, so the result is the full
        // screen width in physical pixels.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_confirm:
                if (listener != null) {
                    // The date string is read from the wheels at the moment confirm is tapped.
                    listener.onDateSelected(getSelectedDate());
                }
                dismiss();
                break;
            case R.id.btn_cancel:
                // Cancel closes without calling the listener.
                dismiss();
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Each branch rebuilds the day wheel and sets days at the same time through the assignment
        // inside the adapter call, so days holds the length just chosen and the initial 28 is
        // always replaced.
        if (wheel == yearWheel) {
            int year = yearWheel.getCurrentItem()+startYear;
            int days = 28;
            // The month comes from the current month wheel index plus one, so index 1 is February.
            if(monthsWith31DaysList.contains(String.valueOf(monthWheel.getCurrentItem()+1))){
                dayWheel.setViewAdapter(new NumericWheelAdapter(getContext(), 1, days=31));
            }else if (monthsWith30DaysList.contains(String.valueOf(monthWheel.getCurrentItem()+1))) {
                dayWheel.setViewAdapter(new NumericWheelAdapter(getContext(), 1, days=30));
            }else {
                // 判断大小月及是否闰年,用来确定"日"的数据
                if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                    dayWheel.setViewAdapter(new NumericWheelAdapter(getContext(), 1, days=29));
                } else {
                    dayWheel.setViewAdapter(new NumericWheelAdapter(getContext(), 1, days=28));
                }
            }

			/*
			 * 如果原来的日期大于新的日期，则日期显示为最大值， 例如原来 2009-07-31， 修改为2009-02后，
			 * 当用户没有选择日期时 应该是2009-02-28而不是 2009-02-31
			 */
            if (dayWheel.getCurrentItem()>days-1) {
                // The day index is zero-based, so days-1 is the last valid day, for example index
                // 27 when February has 28 days.
                dayWheel.setCurrentItem(days-1);
            }
        } else if (wheel == monthWheel) {
            // This branch mirrors the year branch, but it takes the month from the change and the
            // year from the year wheel's current index.
            int monthOfYear = monthWheel.getCurrentItem() + 1;
            int days = 28;
            if(monthsWith31DaysList.contains(String.valueOf(monthOfYear))){
                dayWheel.setViewAdapter(new NumericWheelAdapter(getContext(), 1, days=31));
            }else if (monthsWith30DaysList.contains(String.valueOf(monthOfYear))) {
                dayWheel.setViewAdapter(new NumericWheelAdapter(getContext(), 1, days=30));
            }else {
                // The year is rebuilt as the index plus startYear, for example index 124 gives
                // 2024.
                if (((yearWheel.getCurrentItem()+startYear) % 4 == 0 && (yearWheel.getCurrentItem()+startYear) % 100 != 0)
                        || (yearWheel.getCurrentItem()+startYear) % 400 == 0) {
                    dayWheel.setViewAdapter(new NumericWheelAdapter(getContext(), 1, days=29));
                } else {
                    dayWheel.setViewAdapter(new NumericWheelAdapter(getContext(), 1, days=28));
                }
            }

            if (dayWheel.getCurrentItem()>days-1) {
                dayWheel.setCurrentItem(days-1);
            }
        }
    }

    /**
     * The year must be from 1900 to 2100, the month from 1 to 12 and the day valid for that month,
     * because each is turned straight into a wheel index.
     */
    public void setDate(int year, int month, int day) {
        yearWheel.setViewAdapter(new NumericWheelAdapter(getContext(), startYear, endYear));
        yearWheel.setLabelStr("年");
        // For example, a year of 2024 gives index 2024 - 1900 = 124.
        yearWheel.setCurrentItem(year - startYear);

        monthWheel.setViewAdapter(new NumericWheelAdapter(getContext(), 1, 12));
        monthWheel.setLabelStr("月");
        monthWheel.setCurrentItem(month - 1);

        if (monthsWith31DaysList.contains(String.valueOf(month))) {
            dayWheel.setViewAdapter(new NumericWheelAdapter(getContext(), 1, 31));
        } else if (monthsWith30DaysList.contains(String.valueOf(month))) {
            dayWheel.setViewAdapter(new NumericWheelAdapter(getContext(), 1, 30));
        } else {
            if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                dayWheel.setViewAdapter(new NumericWheelAdapter(getContext(), 1, 29));
            } else {
                dayWheel.setViewAdapter(new NumericWheelAdapter(getContext(), 1, 28));
            }
        }
        dayWheel.setLabelStr("日");
        // Days are one-based outside and zero-based on the wheel, so day 5 becomes index 4.
        dayWheel.setCurrentItem(day - 1);
    }

    public void setCyclic(boolean cyclic) {
        yearWheel.setCyclic(cyclic);
        monthWheel.setCyclic(cyclic);
        dayWheel.setCyclic(cyclic);
    }

    public void setVisibleItems(int count) {
        yearWheel.setVisibleItems(count);
        monthWheel.setVisibleItems(count);
        dayWheel.setVisibleItems(count);
    }

    /**
     * For example, year index 124, month index 1 and day index 4 give "2024-02-05 ", with a
     * trailing space.
     */
    public String getSelectedDate() {
        StringBuffer sb = new StringBuffer();
        sb.append(yearWheel.getCurrentItem() + startYear)
                .append("-")
                .append(formatTwoDigits(monthWheel.getCurrentItem() + 1))
                .append("-")
                .append(formatTwoDigits((dayWheel.getCurrentItem() + 1)))
                .append(" ");
        return sb.toString();
    }

    /**
     * Values below 10 get a leading zero, so 5 becomes "05" while 12 stays "12". The integer
     * division gives 0 only for 0 to 9, and the values here are 1 to 31.
     */
    private String formatTwoDigits(int digit) {
        int digitTmp = digit / 10;
        if (digitTmp >= 1) {
            return String.valueOf(digit);
        } else {
            return "0" + String.valueOf(digit);
        }
    }

    /**
     * Holds the starting date with the month and day counted from 1, as setDate expects.
     */
    public static class DateValue {
        public int year;
        public int month;
        public int day;

        public DateValue(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }
    }

    public interface OnDateSelectedListener {
        void onDateSelected(String date);
    }
}

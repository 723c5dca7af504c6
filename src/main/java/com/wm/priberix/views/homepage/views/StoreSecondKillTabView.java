/*
 * Builds a flash-sale tab in code, with a large time line at the bottom and a small date line
 * stacked above it. setData formats the session start time into those two lines. setTextColor
 * switches both lines between an orange selected color and the title color. The date format is
 * created after initView, and setData checks that it exists.
 */
package com.wm.priberix.views.homepage.views;

import android.content.Context;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.SecondKillPo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StoreSecondKillTabView extends RelativeLayout {

    private TextView dateView;
    private TextView timeView;

    private SimpleDateFormat dateFormat;

    public StoreSecondKillTabView(Context context) {
        super(context);
        initView();
        dateFormat = new SimpleDateFormat("MM:dd:HH:mm", Locale.getDefault());
    }

    private void initView() {
        timeView = new TextView(getContext());
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        timeView.setSingleLine(true);
        // This id anchors the date view's ABOVE rule and must match the value used there.
        timeView.setId(2000);
        RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        timeParams.bottomMargin = AndroidUtil.dp2px(getContext(), 7);
        timeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        timeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(timeView, timeParams);

        dateView = new TextView(getContext());
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        dateView.setSingleLine(true);
        RelativeLayout.LayoutParams dateParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dateParams.bottomMargin = -AndroidUtil.dp2px(getContext(), 5);
        dateParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        dateParams.addRule(RelativeLayout.ABOVE, 2000);
        addView(dateView, dateParams);
    }

    public void setTextColor(boolean isSelected) {
        if (isSelected) {
            dateView.setTextColor(getResources().getColor(R.color.color_main_orange));
            timeView.setTextColor(getResources().getColor(R.color.color_main_orange));
        } else {
            dateView.setTextColor(getResources().getColor(R.color.color_title_important));
            timeView.setTextColor(getResources().getColor(R.color.color_title_important));
        }
    }

    public void setData(SecondKillPo data) {
        // Null data is ignored, so the previous text remains.
        if (dateFormat == null || data == null) {
            return;
        }
        // startTime is read as epoch milliseconds in the default time zone. For example, a start
        // at 14:30 on March 5 formats to "03:05:14:30", which splits into four parts.
        String[] dates = dateFormat.format(new Date(data.startTime)).split(":");
        // With four parts, the date line gets "03月05日" and the time line gets "14:30". Any other
        // part count leaves both lines unchanged.
        if (dates.length == 4) {
            dateView.setText(String.format("%1$s月%2$s日", dates[0], dates[1]));
            timeView.setText(String.format("%1$s:%2$s", dates[2], dates[3]));
        }
    }

}

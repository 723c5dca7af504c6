package com.wm.priberix.business.dto.error;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows the crash report AppCrashHandler wrote (outside release builds): the report text, and the
 * file it was saved to.
 */
public class BugReportActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String info = getIntent().getStringExtra("crash_info");
        String path = getIntent().getStringExtra("path");
        TextView text = new TextView(this);
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setTextIsSelectable(true);
        text.setText((path == null ? "" : path + "\n\n") + (info == null ? "" : info));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}

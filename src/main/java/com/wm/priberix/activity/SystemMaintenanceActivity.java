/*
 * Shows a full-screen notice built in code as a centered column: a larger title above smaller
 * text. Both strings come from the starting intent, and the static starter is what puts them
 * there.
 */
package com.wm.priberix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wm.priberix.base.BaseActivity;

/**
 * Opened instead of the main screen while the system is under maintenance (the maintenance
 * status is 1): the notice's title and text. Back does not leave it.
 */
public class SystemMaintenanceActivity extends BaseActivity {

    /**
     * The extra keys are private, so callers must go through actionToSysMaintenanceAct to fill
     * them.
     */
    private static final String EXTRA_TITLE = "com.wm.priberix.MAINTENANCE_TITLE";
    private static final String EXTRA_CONTENT = "com.wm.priberix.MAINTENANCE_CONTENT";

    /**
     * ctx should be an Activity, because no FLAG_ACTIVITY_NEW_TASK is added, and Android requires
     * that flag when starting an activity from other contexts.
     */
    public static void actionToSysMaintenanceAct(Context ctx, String title, String content) {
        Intent intent = new Intent(ctx, SystemMaintenanceActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, content);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String content = getIntent().getStringExtra(EXTRA_CONTENT);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView titleView = new TextView(this);
        titleView.setTextSize(18);
        // A missing or empty extra shows as blank text.
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        TextView contentView = new TextView(this);
        contentView.setTextSize(14);
        contentView.setText(TextUtils.isEmpty(content) ? "" : content);
        layout.addView(titleView);
        layout.addView(contentView);
        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
    }
}

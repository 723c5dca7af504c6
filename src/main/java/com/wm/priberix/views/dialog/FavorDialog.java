/*
 * Shows a short message as a small dialog built entirely in code and closes it on its own after
 * SHOW_MILLIS. The constructor is private, so each use goes through showFavor or showCancelFavor,
 * which differ only in their fixed text. show() opens the dialog at once and posts a delayed
 * dismissal on the main thread.
 */
package com.wm.priberix.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.wm.priberix.R;

/**
 * The short sign a ware detail page shows when the user marks a ware as a favourite or takes it off: a dark rounded
 * box with the text in the middle of the screen, gone after a moment.
 */
public class FavorDialog extends Dialog {

    private static final long SHOW_MILLIS = 1500;

    private FavorDialog(Context context, String text) {
        super(context, R.style.DialogStyle);
        TextView textView = new TextView(context);
        // 16 dp in pixels for this screen, for example 48 px at density 3. The same value gives
        // the padding on every side, and half of it gives the corner radius (24 px in that
        // example).
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setText(text);
        GradientDrawable background = new GradientDrawable();
        // The 0xCC alpha leaves the black box slightly see-through.
        background.setColor(0xCC000000);
        background.setCornerRadius(padding / 2f);
        textView.setBackground(background);
        setContentView(textView);
        // A touch outside can close the dialog early. The delayed runnable then finds it no longer
        // showing and does nothing.
        setCanceledOnTouchOutside(true);
    }

    private static void show(final Context context, String text) {
        final FavorDialog dialog = new FavorDialog(context, text);
        dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the dismissal once the activity has been destroyed, so the window of an
                // activity that is gone is not touched.
                if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                    return;
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, SHOW_MILLIS);
    }

    public static void showFavor(Context context) {
        show(context, "已收藏");
    }

    public static void showCancelFavor(Context context) {
        show(context, "已取消收藏");
    }
}

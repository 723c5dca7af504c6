package com.wm.priberix.views.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.wm.priberix.R;

/**
 * The one-time guide of the mine page's wallet: a tip over a dimmed screen, placed at a given
 * distance from the top of the screen (setOffsetY); a tap anywhere closes it.
 */
public class OffsetDialog extends Dialog {

    private final View tipsView;

    public OffsetDialog(Context context) {
        this(context, R.layout.dialog_offset_guide, R.id.tv_offset_guide_tips, R.id.fl_offset_guide);
    }

    /** The same guide on another layout: its tip view and the root that a tap closes. */
    protected OffsetDialog(Context context, int layoutId, int tipsId, int rootId) {
        super(context, R.style.DialogStyle);
        setContentView(layoutId);
        tipsView = findViewById(tipsId);
        findViewById(rootId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Places the tip offsetY px below the top of the screen.
     */
    public void setOffsetY(int offsetY) {
        ViewGroup.LayoutParams params = tipsView.getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).topMargin = offsetY;
            tipsView.setLayoutParams(params);
        }
    }
}

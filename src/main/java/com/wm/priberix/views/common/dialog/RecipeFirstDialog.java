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
 * The tip shown the first time the recipe page opens: it sits just under the page's navigation
 * bar (setImageHeight) over a dimmed screen, and a tap anywhere closes it.
 */
public class RecipeFirstDialog extends Dialog {

    private final View tipsView;

    public RecipeFirstDialog(Context context) {
        super(context, R.style.DialogStyle);
        setContentView(R.layout.dialog_recipe_first);
        tipsView = findViewById(R.id.tv_recipe_first_tips);
        findViewById(R.id.fl_recipe_first).setOnClickListener(new View.OnClickListener() {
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
     * Places the tip below a bar of that height (px) at the top of the screen.
     */
    public void setImageHeight(int height) {
        ViewGroup.LayoutParams params = tipsView.getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).topMargin = height;
            tipsView.setLayoutParams(params);
        }
    }
}

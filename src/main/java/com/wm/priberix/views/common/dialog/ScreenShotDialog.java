/*
 * Shows a dialog built from the screenshot layout, whose single button closes it. The layout is
 * set up in onCreate, which the dialog runs when it is first shown. There the container's width is
 * set to the screen width minus 30 dp: on a 1080 px screen at density 3, that is 1080 - 90 = 990
 * px.
 */
package com.wm.priberix.views.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class ScreenShotDialog extends androidx.appcompat.app.AppCompatDialog {
    public ScreenShotDialog(Context context) {
        super(context, R.style.base_alertdialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_code_screen_shot);
        LinearLayout dialogRl = (LinearLayout) findViewById(R.id.dialog_container);
        TextView actionBtn = (TextView) findViewById(R.id.screen_shot_confirm);

        assert dialogRl != null;
        // The container's existing params are changed and set back, so only its width changes and
        // its height stays as the layout defines it.
        ViewGroup.LayoutParams layoutParams = dialogRl.getLayoutParams();
        layoutParams.width = AndroidUtil.getScreenWidth(getContext()) - AndroidUtil.dp2px(getContext(), 30);
        dialogRl.setLayoutParams(layoutParams);

        assert actionBtn != null;
        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                onActionBtnClickedListener(view);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * Dismissing is the button's only effect.
     */
    private void onActionBtnClickedListener(View view) {
        dismiss();
    }
}

/*
 * Shows a centered disclaimer dialog that cannot be cancelled, so its button is the only way to
 * close it. The constructor builds the content view first and then adjusts the window. Callers may
 * replace the tip text afterwards.
 */
package com.wm.priberix.pages.web;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class DisclaimerDialog extends Dialog {

    private TextView tipsView;

    public DisclaimerDialog(Context context) {
        super(context);
        initWindow(context);
    }

    /**
     * The content is set before the window attributes are changed. A null background drawable
     * drops the default dialog background, so only the inflated layout shows.
     */
    private void initWindow(Context context) {
        initContent(context);

        Window window = getWindow();

        window.setBackgroundDrawable(null);

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        // With cancel disabled, the back key does not close the dialog, so the button below is the
        // only way out.
        setCancelable(false);
    }

    private void initContent(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_disclaimer, null);
        setContentView(rootView);

        tipsView = (TextView) rootView.findViewById(R.id.disclaimer_tips);

        rootView.findViewById(R.id.btn_gradient).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The instrumentation enter and exit calls bracket the dismiss so the click is
                // recorded around it.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                DisclaimerDialog.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setTipsText(String text) {
        if (tipsView != null) {
            // Null or empty text is ignored, which keeps whatever the tips view already shows.
            if (!TextUtils.isEmpty(text)) {
                tipsView.setText(text);
            }
        }
    }
}

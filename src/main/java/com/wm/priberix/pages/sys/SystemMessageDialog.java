package com.wm.priberix.pages.sys;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message the system sends the user (e.g. signed out on another device): the text and one
 * button that closes it.
 */
public class SystemMessageDialog extends Dialog {

    public SystemMessageDialog(Context context, int themeResId, String message) {
        super(context, themeResId);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        Button okButton = new Button(context);
        okButton.setText("确定");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(messageView);
        layout.addView(okButton);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }
}

package com.priberix.live.zhibo.widget.title;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * Base of the live room's head-info dialogs: keeps the context, and has the subclass build its
 * content in onCreate() when the dialog is first shown.
 */
public abstract class BaseLiveHeadInfoDialog extends Dialog {
    protected Context mContext;

    public BaseLiveHeadInfoDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreate();
    }

    protected abstract void onCreate();
}

/*
 * Shows a loading window that cannot be cancelled by an outside touch. onCreate inflates the
 * layout, finds the message and progress views, and starts the image's frame animation.
 */
package com.example.administrator.duolai.a;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.administrator.duolai.R;

/**
 * 加载视窗
 */

public class LoadingDialog2 extends AlertDialog {

    /**
     * Both fields are assigned only in onCreate, so they are null until the dialog has been
     * created.
     */
    ImageView progressIcon;
    TextView messageText;

    public LoadingDialog2(Context context) {
        super(context, R.style.loading_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_loading);
        setCanceledOnTouchOutside(false);

        messageText = (TextView) findViewById(R.id.text);
        progressIcon = (ImageView) findViewById(R.id.progressbar);

        // If the image's drawable is null or is not an AnimationDrawable, the exception is
        // swallowed and the dialog shows without animation.
        try {
            AnimationDrawable drawable = (AnimationDrawable) progressIcon.getDrawable();
            drawable.start();
        } catch (Exception e) {

        }
    }
}

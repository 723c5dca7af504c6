/*
 * Wraps an AlertDialog that a fluent DialogBuilder builds. The builder's setters only record the
 * title, message and two optional buttons, and create(activity) builds the dialog from whatever
 * was recorded. show() on the built prompt or on the builder then puts it on screen. Each button's
 * dialog click is adapted so the dialog closes first and the View listener then gets the tapped
 * button.
 */
package com.symetor.framework.transaction;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * A prompt with a title, a message and up to two buttons; a button closes the prompt and then runs
 * its listener (with the button's view).
 */
public class PromptDialog {

    private final AlertDialog mDialog;

    private PromptDialog(AlertDialog dialog) {
        mDialog = dialog;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public static class DialogBuilder {
        private String mTitle;
        private String mMessage;
        private String mLeftText;
        private View.OnClickListener mLeftListener;
        private String mRightText;
        private View.OnClickListener mRightListener;
        /**
         * The prompt from the latest create(), and null until then, so the builder's show() does
         * nothing before create() has run.
         */
        private PromptDialog mCreated;

        public DialogBuilder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public DialogBuilder setContentMessage(String message) {
            mMessage = message;
            return this;
        }

        public DialogBuilder setLeftButton(String text, View.OnClickListener listener) {
            mLeftText = text;
            mLeftListener = listener;
            return this;
        }

        public DialogBuilder setRightButton(String text, View.OnClickListener listener) {
            mRightText = text;
            mRightListener = listener;
            return this;
        }

        public PromptDialog create(Activity activity) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(mTitle)
                    .setMessage(mMessage)
                    .setCancelable(false);
            // A button appears only when its text is set. A listener without text is ignored, and
            // text with a null listener still gives a button that just closes the prompt.
            if (mLeftText != null) {
                builder.setNegativeButton(mLeftText, click(mLeftListener));
            }
            if (mRightText != null) {
                builder.setPositiveButton(mRightText, click(mRightListener));
            }
            mCreated = new PromptDialog(builder.create());
            return mCreated;
        }

        /** Shows the prompt that create() made last. */
        public void show() {
            if (mCreated != null) {
                mCreated.show();
            }
        }

        /**
         * Adapts a View listener to the dialog's click interface; it is shared by both buttons,
         * and the which argument tells them apart.
         */
        private static DialogInterface.OnClickListener click(final View.OnClickListener listener) {
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Closed before the listener runs; getButton(which) still finds the tapped
                    // button, so the listener gets that button's view.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(((AlertDialog) dialog).getButton(which));
                    }
                }
            };
        }
    }
}

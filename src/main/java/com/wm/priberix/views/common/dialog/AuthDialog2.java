/*
 * Builds the member code page's authorisation pop-up on the framework's BaseDialog. The
 * constructor puts one TextView into the base dialog's container. setContent fills that view with
 * the text and an optional tappable agreement title. setLeftBtn and setRightBtn wrap the caller's
 * listeners so the dialog closes before they run. The text view is the only state kept here; the
 * buttons belong to the base dialog.
 */
package com.wm.priberix.views.common.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.priberix.framework.views.dialog.BaseDialog;
import com.priberix.garouter.navigator.GANavigator;

/**
 * The authorisation pop-up of the member code page: a title, the text followed by the agreement's
 * title (a tap opens the agreement's link) and two buttons; a tap on a button closes the dialog
 * and hands on to the button's listener.
 */
public class AuthDialog2 extends BaseDialog {

    private TextView contentView;

    public AuthDialog2(Context context) {
        super(context);
        contentView = new TextView(context);
        // LinkMovementMethod lets the ClickableSpan from setContent receive taps; without it the
        // agreement title would show but not respond.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        setContainerView(contentView);
    }

    public void setContent(String content, String agreementTitle, final String agreementUrl) {
        // A null content becomes empty so the title can still be appended: content null with title
        // "Terms" gives "Terms", with the span over 0..5.
        SpannableStringBuilder text = new SpannableStringBuilder(content == null ? "" : content);
        if (!TextUtils.isEmpty(agreementTitle)) {
            // start is read before the append so the span covers only the title: content "Read "
            // (5 chars) and title "Terms" put the span over 5..10.
            int start = text.length();
            text.append(agreementTitle);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // With an empty or null URL, a tap on the title does nothing.
                    if (!TextUtils.isEmpty(agreementUrl)) {
                        GANavigator.getInstance().forward(agreementUrl);
                    }
                }
            }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        contentView.setText(text);
    }

    public void setLeftBtn(String text, final View.OnClickListener listener) {
        setLeftButton(text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs first, so anything the listener opens comes after this dialog has
                // closed; with a null listener the tap only closes.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void setRightBtn(String text, final View.OnClickListener listener) {
        setRightButton(text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}

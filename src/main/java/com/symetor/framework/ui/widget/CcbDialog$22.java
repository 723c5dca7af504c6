package com.symetor.framework.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.symetor.cloudauthentication.R;

/**
 * Sizes the scroll box after layout. Only a single line with a null or empty consult code gets the
 * compact centered layout.
 */
final class CcbDialog$22 implements Runnable {
    final CcbTextView val$tvContent;
    final CcbLinearLayout val$layout;
    final CcbScrollView val$scroll;
    final String val$consultCode;
    final Context val$context;

    CcbDialog$22(CcbTextView ccbTextView, CcbLinearLayout ccbLinearLayout, CcbScrollView ccbScrollView, String str, Context context) {
        this.val$tvContent = ccbTextView;
        this.val$layout = ccbLinearLayout;
        this.val$scroll = ccbScrollView;
        this.val$consultCode = str;
        this.val$context = context;
    }

    @Override
    public final void run() {
        int scrollLineCount = this.val$tvContent.getLineCount();
        int visibleHeight = this.val$layout.getMeasuredHeight();
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) this.val$scroll.getLayoutParams();
        // Any consult code forces the taller left-aligned layout, even for one line of text.
        if (scrollLineCount != 1 || !TextUtils.isEmpty(this.val$consultCode)) {
            // Above y892 the box is capped at y892 and scrolls; otherwise it takes the measured
            // height. Gravity 3 is LEFT, with y36 bottom padding.
            if (visibleHeight > this.val$context.getResources().getDimension(R.dimen.y892)) {
                linearParams.height = (int) this.val$context.getResources().getDimension(R.dimen.y892);
                this.val$tvContent.setGravity(3);
                this.val$layout.setPadding(0, 0, 0, (int) this.val$context.getResources().getDimension(R.dimen.y36));
            } else {
                linearParams.height = this.val$layout.getMeasuredHeight();
                this.val$tvContent.setGravity(3);
                this.val$layout.setPadding(0, 0, 0, (int) this.val$context.getResources().getDimension(R.dimen.y36));
            }
        } else {
            // Gravity 17 is CENTER. Padding moves to the top as y33 and the height is fixed at
            // y173.
            this.val$tvContent.setGravity(17);
            this.val$layout.setPadding(0, (int) this.val$context.getResources().getDimension(R.dimen.y33), 0, 0);
            linearParams.height = (int) this.val$context.getResources().getDimension(R.dimen.y173);
        }
        this.val$scroll.setLayoutParams(linearParams);
    }
}

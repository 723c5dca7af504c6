package com.symetor.framework.ui.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.symetor.cloudauthentication.R;

/**
 * Sizes the scroll box after layout, from the text's line count and the content's measured height.
 */
final class CcbDialog$16 implements Runnable {
    final CcbTextView val$tvContent;
    final CcbLinearLayout val$layout;
    final CcbScrollView val$scroll;
    final Context val$context;

    CcbDialog$16(CcbTextView ccbTextView, CcbLinearLayout ccbLinearLayout, CcbScrollView ccbScrollView, Context context) {
        this.val$tvContent = ccbTextView;
        this.val$layout = ccbLinearLayout;
        this.val$scroll = ccbScrollView;
        this.val$context = context;
    }

    @Override
    public final void run() {
        boolean upStatus;
        // Before layout, getLineCount can be 0. That falls through to the height-based branches,
        // not the one-line case.
        int scrollLineCount = this.val$tvContent.getLineCount();
        int visibleHeight = this.val$layout.getMeasuredHeight();
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) this.val$scroll.getLayoutParams();
        // Exactly one line gets left alignment, y33 top padding and a fixed y173 height, whatever
        // its measured height.
        if (scrollLineCount == 1) {
            upStatus = true;
        } else {
            upStatus = false;
        }
        if (upStatus) {
            this.val$tvContent.setGravity(3);
            this.val$layout.setPadding(0, (int) this.val$context.getResources().getDimension(R.dimen.y33), 0, 0);
            linearParams.height = (int) this.val$context.getResources().getDimension(R.dimen.y173);
        } else if (visibleHeight > this.val$context.getResources().getDimension(R.dimen.y892)) {
            linearParams.height = (int) this.val$context.getResources().getDimension(R.dimen.y892);
            this.val$tvContent.setGravity(3);
            this.val$layout.setPadding(0, 0, 0, (int) this.val$context.getResources().getDimension(R.dimen.y36));
        } else {
            linearParams.height = this.val$layout.getMeasuredHeight();
            this.val$tvContent.setGravity(3);
            this.val$layout.setPadding(0, 0, 0, (int) this.val$context.getResources().getDimension(R.dimen.y36));
        }
        this.val$scroll.setLayoutParams(linearParams);
    }
}

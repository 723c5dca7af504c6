package com.symetor.framework.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.symetor.cloudauthentication.R;

/**
 * Sizes the scroll box after layout, choosing a compact centered box or a left-aligned box that
 * fits or scrolls.
 */
final class CcbDialog$29 implements Runnable {
    final CcbTextView val$tvContent;
    final CcbLinearLayout val$layout;
    final CcbScrollView val$scroll;
    final String val$consultCode;
    final Context val$context;

    CcbDialog$29(CcbTextView ccbTextView, CcbLinearLayout ccbLinearLayout, CcbScrollView ccbScrollView, String str, Context context) {
        this.val$tvContent = ccbTextView;
        this.val$layout = ccbLinearLayout;
        this.val$scroll = ccbScrollView;
        this.val$consultCode = str;
        this.val$context = context;
    }

    @Override
    public final void run() {
        boolean result;
        boolean upStatus;
        int scrollLineCount = this.val$tvContent.getLineCount();
        int visibleHeight = this.val$layout.getMeasuredHeight();
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) this.val$scroll.getLayoutParams();
        // Before layout, getLineCount can be 0, which counts as more than one line here.
        if (scrollLineCount == 1) {
            upStatus = true;
        } else {
            upStatus = false;
        }
        // Any non-empty consult code sets result. A null consult code counts as empty.
        if (!TextUtils.isEmpty(this.val$consultCode)) {
            result = true;
        } else {
            result = false;
        }
        // Only one line with no consult code gets CENTER (17), y33 top padding and a fixed y173
        // height.
        if (upStatus && !result) {
            this.val$tvContent.setGravity(17);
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

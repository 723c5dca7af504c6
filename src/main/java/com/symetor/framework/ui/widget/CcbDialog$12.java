package com.symetor.framework.ui.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.symetor.cloudauthentication.R;

/**
 * Posted to run after layout, because measured heights read as zero until the views have been
 * measured.
 */
final class CcbDialog$12 implements Runnable {
    final CcbLinearLayout val$layout;
    final CcbScrollView val$scroll;
    final Context val$context;
    final CcbTextView val$tvDlgFirstContent;
    final CcbTextView val$tvDlgSecondContent;

    CcbDialog$12(CcbLinearLayout ccbLinearLayout, CcbScrollView ccbScrollView, Context context, CcbTextView ccbTextView, CcbTextView ccbTextView2) {
        this.val$layout = ccbLinearLayout;
        this.val$scroll = ccbScrollView;
        this.val$context = context;
        this.val$tvDlgFirstContent = ccbTextView;
        this.val$tvDlgSecondContent = ccbTextView2;
    }

    @Override
    public final void run() {
        int visibleHeight = this.val$layout.getMeasuredHeight();
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) this.val$scroll.getLayoutParams();
        // Content taller than y892 gets a scroll box of y820, not y892. Shorter content gets
        // exactly its measured height.
        if (visibleHeight > this.val$context.getResources().getDimension(R.dimen.y892)) {
            linearParams.height = (int) this.val$context.getResources().getDimension(R.dimen.y820);
        } else {
            linearParams.height = this.val$layout.getMeasuredHeight();
        }
        // Gravity 3 is Gravity.LEFT; both text views are left-aligned in every case.
        this.val$tvDlgFirstContent.setGravity(3);
        this.val$tvDlgSecondContent.setGravity(3);
        this.val$layout.setPadding(0, 0, 0, (int) this.val$context.getResources().getDimension(R.dimen.y36));
        // The params are applied last so a single relayout picks up the new height.
        this.val$scroll.setLayoutParams(linearParams);
    }
}

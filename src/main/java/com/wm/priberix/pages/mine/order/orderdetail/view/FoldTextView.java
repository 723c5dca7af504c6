package com.wm.priberix.pages.mine.order.orderdetail.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The order state's description: folded to a few lines with an ellipsis; a tap unfolds it, another
 * tap folds it again.
 */
public class FoldTextView extends AppCompatTextView {
    private static final int FOLD_LINES = 2;

    private boolean folded = true;

    public FoldTextView(Context context) {
        this(context, null);
    }

    public FoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFold();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                folded = !folded;
                applyFold();
            }
        });
    }

    private void applyFold() {
        setMaxLines(folded ? FOLD_LINES : Integer.MAX_VALUE);
        setEllipsize(folded ? TextUtils.TruncateAt.END : null);
    }
}

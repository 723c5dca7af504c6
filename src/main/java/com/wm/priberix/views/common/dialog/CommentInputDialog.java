package com.wm.priberix.views.common.dialog;

import android.content.Context;

/**
 * The vote page's name of {@link CommentDialog}: the bottom comment input (its
 * OnCommentSubmitListener and setListener).
 */
public class CommentInputDialog extends CommentDialog {

    public CommentInputDialog(Context context) {
        super(context);
    }
}

/*
 * Reads three display strings from the fragment arguments and builds an AlertDialog with a titled
 * message and a single positive button. Missing arguments or keys become empty strings rather than
 * errors. The confirm listener is kept in a plain field. It is null unless setConfirmListener was
 * called, in which case confirming only dismisses.
 */
package com.priberix.live.zhibo.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * The summary the anchor sees when the live show ends: how long it ran ("time"), the likes
 * ("heartCount") and the audience ("totalMemberCount"), from the arguments; confirming tells the
 * confirm listener.
 */
public class FinishDetailDialogFragment extends DialogFragment {
    private ConfirmListener confirmListener;

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // With no arguments bundle, all three values are "", so the message still shows its labels
        // with blank values.
        String time = args == null ? "" : args.getString("time", "");
        String heartCount = args == null ? "" : args.getString("heartCount", "");
        String totalMemberCount = args == null ? "" : args.getString("totalMemberCount", "");
        // Joins the values with newlines in a fixed order: duration, then likes, then audience.
        String message = "直播时长：" + time + "\n点赞数：" + heartCount + "\n观看人数：" + totalMemberCount;
        return new AlertDialog.Builder(getActivity())
                .setTitle("直播已结束")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses first and then notifies the listener, so the listener runs
                        // while the dialog is already closing.
                        dismiss();
                        if (confirmListener != null) {
                            confirmListener.onConfirmClick();
                        }
                    }
                })
                .create();
    }
}

/*
 * Subclasses the count input dialog only to preset its field. The confirm callback hands the count
 * on to the group listener. onCreate writes chooseValue into the field after the base dialog's own
 * setup.
 */
package com.wm.priberix.views.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import com.wm.priberix.R;
import com.wm.priberix.view.InputCountDialog;

/**
 * The group-buy count input: {@link InputCountDialog} opened with the current count in its field.
 */
public class GroupCountInputDialog extends InputCountDialog {

    private final int chooseValue;

    public GroupCountInputDialog(Context context, int theme, int maxCount, int stockCount, int chooseValue,
                                 final OnGroupCountSelectedListener listener) {
        super(context, theme, maxCount, stockCount, new InputConfirmCallBack() {
            @Override
            public void OnConfirm(int count) {
                if (listener != null) {
                    listener.onGroupCountConfirmed(count);
                }
            }
        });
        // Stored after super because Java allows no field writes before it; onCreate runs later,
        // when the dialog is created, so the value is set by then.
        this.chooseValue = chooseValue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up after super.onCreate so the base dialog's setup has run first.
        EditText input = (EditText) findViewById(R.id.count_input_edit);
        input.setText(String.valueOf(chooseValue));
        // Puts the cursor at the end: chooseValue 12 gives text "12" with the cursor at 2, so
        // typing appends.
        input.setSelection(input.getText().length());
    }

    public interface OnGroupCountSelectedListener {
        void onGroupCountConfirmed(int count);
    }
}

/*
 * Shows one cart group from a RespMode as either a display row or an edit row with a checkbox.
 * setData writes the group name into both rows and shows only the one matching isEditState. Taps
 * on the select area go to a ModeSelectClickListener built with this view, and a check-change
 * listener is stored through the setter.
 */
package com.wm.priberix.cart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.dto.cart.RespMode;

public class CartModeView extends LinearLayout {

    private View displayView;
    private TextView displayNameView;

    private View editView;
    private View selectLayout;
    CheckBox selectCheckBox;
    private TextView editNameView;

    private Context context;

    OnModeStateChangeListener modeStateChangeListener;

    public CartModeView(Context context) {
        super(context);
        initView(context);
    }

    public CartModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View.inflate(this.context, R.layout.item_cart_mode, this);
        displayView = findViewById(R.id.mode_display_view);
        displayNameView = (TextView) findViewById(R.id.mode_display_name_tv);
        editView = findViewById(R.id.mode_edit_view);
        selectLayout = findViewById(R.id.mode_select_layout);
        selectCheckBox = (CheckBox) findViewById(R.id.mode_select_cb);
        editNameView = (TextView) findViewById(R.id.mode_edit_name_tv);

        // One click listener is created per view and kept for its lifetime; it receives this view,
        // whose selectCheckBox and modeStateChangeListener are package-visible.
        selectLayout.setOnClickListener(new ModeSelectClickListener(this));
    }

    public void setData(RespMode respMode, boolean isEditState) {
        displayNameView.setText(respMode.groupName);
        editNameView.setText(respMode.groupName);

        if (isEditState) {
            editView.setVisibility(View.VISIBLE);
            displayView.setVisibility(View.GONE);
            // The checkbox is set only in edit mode; in display mode it keeps whatever state an
            // earlier setData left.
            selectCheckBox.setChecked(respMode.isEditChecked);

        } else {
            editView.setVisibility(View.GONE);
            displayView.setVisibility(View.VISIBLE);
        }
    }

    public void setOnModeStateChangeListener(
            OnModeStateChangeListener modeStateChangeListener) {
        this.modeStateChangeListener = modeStateChangeListener;
    }

    /**
     * Callback carrying the new checked state of the group's select box.
     */
    public interface OnModeStateChangeListener {
        public void onModeStateChanged(boolean isChecked);
    }
}

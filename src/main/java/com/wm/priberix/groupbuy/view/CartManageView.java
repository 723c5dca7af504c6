/*
 * Bottom bar for the cart's edit mode: it inflates a layout with a select-all row, a collect
 * action and a delete action, and passes taps on them to one OnManageStateChangeListener set from
 * outside. Tapping the select-all row flips the checkbox itself before reporting the new state.
 * The owner can push state back through setSelectallChecked without any callback firing. Each
 * click handler is wrapped in instrumentation enter and exit calls, and every callback is skipped
 * while no listener is set.
 */
package com.wm.priberix.groupbuy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.utils.DMLog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class CartManageView extends LinearLayout {

    /**
     * Callbacks reach the owner only from taps on this bar, never from the public setters below.
     */
    public interface OnManageStateChangeListener {
        void onSelectAllChanged(boolean allSelected);

        void onCollectClick();

        void onDeleteClick();
    }

    private OnManageStateChangeListener listener;
    private CheckBox selectAllCheckBox;
    private View collectView;
    private TextView deleteView;
    private View selectAllLayout;

    public CartManageView(Context context) {
        super(context);
        initView(context);
    }


    public CartManageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.view_cart_manage, this);
        selectAllLayout = findViewById(R.id.cart_edit_selectall_layout);
        selectAllCheckBox = findViewById(R.id.cart_edit_selectall_cb);
        collectView = findViewById(R.id.cart_edit_collection_tv);
        deleteView = findViewById(R.id.cart_edit_delete_tv);

        // The whole row takes the tap, not just the checkbox. The box is toggled before the
        // listener is called, so the listener gets the value now shown; an unchecked box reports
        // true.
        selectAllLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                selectAllCheckBox.setChecked(!selectAllCheckBox.isChecked());
                if (listener != null) {
                    listener.onSelectAllChanged(selectAllCheckBox.isChecked());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        collectView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onCollectClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The listener is logged even when it is null, so a delete tap that reaches no
                // handler still leaves a log line.
                DMLog.forceLog("Shopcart edit mode, onDeleteClick mListener: " + listener);
                if (listener != null) {
                    listener.onDeleteClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setOnManageStateChangeListener(OnManageStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the box directly and calls no listener, because only the row's click handler notifies.
     * The owner can therefore sync the box from cart data without being called back.
     */
    public void setSelectallChecked(boolean selected) {
        selectAllCheckBox.setChecked(selected);
    }

    public void setCollectViewVisible(boolean visible) {
        // INVISIBLE rather than GONE, so the collect slot keeps its space in the layout while
        // hidden.
        collectView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setDeleteViewText(String deleteText) {
        deleteView.setText(deleteText);
    }

}

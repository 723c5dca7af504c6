/*
 * Bottom bar for cart edit mode, with a select-all toggle plus collect and delete actions, each
 * forwarded to one optional listener. Clicking the select-all row flips its checkbox and then
 * reports the new state. setSelectallChecked sets the box from outside without calling the
 * listener.
 */
package com.wm.priberix.cart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.wm.priberix.R;

public class CartManageView extends LinearLayout {

    private CheckBox mSelectallCB;
    private View mSelectallLayout;
    private View mCollectionView;
    private View mDeleteView;

    public CartManageView(Context context) {
        super(context);
        init(context);
    }

    public CartManageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_cart_manage, this);
        mSelectallLayout = findViewById(R.id.cart_edit_selectall_layout);
        mSelectallCB = (CheckBox) findViewById(R.id.cart_edit_selectall_cb);
        mCollectionView = findViewById(R.id.cart_edit_collection_tv);
        mDeleteView = findViewById(R.id.cart_edit_delete_tv);
        // The whole row is the click target, so the checkbox is flipped by hand here before its
        // new state is read and reported.
        mSelectallLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectallCB.setChecked(!mSelectallCB.isChecked());
                // The listener may not have been set yet; until it is, a click only toggles the
                // checkbox.
                if (mListener != null) {
                    mListener.onSelect(mSelectallCB.isChecked());
                }
            }
        });
        mCollectionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCollect();
                }
            }
        });
        mDeleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDelete();
                }
            }
        });
    }

    private OnManageStateChangeListener mListener;
    public void setOnManageStateChangeListener(OnManageStateChangeListener listener) {
        mListener = listener;
    }

    /**
     * Only changes the checkbox and fires no callback, so the owner can sync the state without
     * looping back into onSelect.
     */
    public void setSelectallChecked(boolean cheked) {
        mSelectallCB.setChecked(cheked);
    }

    /**
     * Callbacks for the three actions; onSelect receives the checkbox state after the toggle.
     */
    public interface OnManageStateChangeListener {
        void onSelect(boolean cheked);
        void onCollect();
        void onDelete();
    }

}

/*
 * Bottom bar for the cart's edit mode, inflated from view_cart_manage, with a select-all row, a
 * collect action and a delete action. Taps are forwarded to a single ManageStateListener set
 * through setOnManageStateChangeListener. With no listener set, taps still toggle the check box
 * but report nothing. The owner pushes state back in through the three setters, so select-all,
 * collect visibility and delete text are all driven from outside.
 */
package com.wm.priberix.views.cart;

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

	private CheckBox selectAllCheckBox;
	private View collectView;
	private View selectAllLayout;
	private TextView deleteView;

	public CartManageView(Context context) {
		super(context);

		initView(context);
	}

	public CartManageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.view_cart_manage, this);
		selectAllLayout = findViewById(R.id.cart_edit_selectall_layout);
		selectAllCheckBox = findViewById(R.id.cart_edit_selectall_cb);
		collectView = findViewById(R.id.cart_edit_collection_tv);
		deleteView = findViewById(R.id.cart_edit_delete_tv);

		// The whole row toggles selection, not only the check box, and the listener gets the state
		// after the flip: an unchecked box becomes checked and onSelectAllChanged(true) is called.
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
			public void onClick(View view) {
				NBSActionInstrumentation.onClickEventEnter(view, this);
				DMLog.forceLog("Shopcart edit mode, onDeleteClick mListener: " + listener);
				if (listener != null) {
					listener.onDeleteClick();
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	public interface ManageStateListener {

		void onCollectClick();

		void onDeleteClick();

		void onSelectAllChanged(boolean isSelectAll);
	}

	/**
	 * Only one listener is held; a later call to the setter replaces it, and null silences all
	 * three actions.
	 */
	private ManageStateListener listener;

	public void setOnManageStateChangeListener(ManageStateListener l) {
		listener = l;
	}

	/**
	 * Sets the box directly without calling the listener, so the owner can sync it without getting
	 * a callback in return.
	 */
	public void setSelectallChecked(boolean selectall) {
		selectAllCheckBox.setChecked(selectall);
	}

	public void setCollectViewVisible(boolean visible) {
		// INVISIBLE rather than GONE keeps the collect action's space, so the other controls do
		// not shift when it is hidden.
		collectView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public void setDeleteViewText(String text) {
		deleteView.setText(text);
	}
}

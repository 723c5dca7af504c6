/*
 * Shows a given message in the dialog_freight_tip layout: the text is logged, set on the
 * tv_msgcontent view, and the view is handed to BaseDialog as its container.
 */
package com.wm.priberix.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.base.BaseDialog;
import com.wm.priberix.util.DMLog;

public class FreightTip extends BaseDialog {

	private static final String TAG = FreightTip.class.getSimpleName();
	private String mContent;

	/**
	 * Adds no view of its own; only the two-argument constructor inflates and attaches the layout.
	 */
	public FreightTip(Context context) {
		super(context);
	}

	public FreightTip(Context context, String txtContent) {
		this(context);
		this.mContent = txtContent;
		DMLog.e(TAG, "mContent: "+ mContent);
		View view = View.inflate(context, R.layout.dialog_freight_tip, null);
		TextView tv_orderPayedMsg = (TextView) view.findViewById(R.id.tv_msgcontent);
		tv_orderPayedMsg.setText(mContent);
		setContainerView(view);
	}
}

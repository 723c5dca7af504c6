/*
 * Shows a dialog whose text view displays the string given at construction, stretched to the full
 * window width, with a button that dismisses it.
 */
package com.wm.priberix.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wm.priberix.R;

/**
 * 停運通知 dialog
 */
public class MaintenanceDialog extends Dialog{
	private String content;
	
	
	public MaintenanceDialog(Context context, int theme,String content) {
		super(context, theme);
		this.content=content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.maintenance_dialog_layout, null);
		setContentView(view);
		// Set after setContentView so the window takes the full width and wraps its height to the
		// content.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView info = (TextView) view.findViewById(R.id.notice_info);
		info.setText(content);
		view.findViewById(R.id.i_konwn_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

}

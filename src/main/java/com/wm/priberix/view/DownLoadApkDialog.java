/*
 * Shows a confirmation dialog that reuses the update-check layout. Cancel only dismisses it.
 * Confirm dismisses it and then passes DialogInterface.BUTTON_POSITIVE to the InputConfirmCallBack
 * given to the constructor, so that callback must not be null if confirm can be tapped.
 */
package com.wm.priberix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.wm.priberix.R;

public class DownLoadApkDialog extends Dialog {
	private static String TAG = DownLoadApkDialog.class.getSimpleName();

	public interface InputConfirmCallBack {
		public void OnConfirm(int result);
	}

	private Context context;
	private InputConfirmCallBack mCallBack;

	private TextView updateContent;
	private Button cancelButton;
	private Button okButton;

	public DownLoadApkDialog(Context context, int theme,
			InputConfirmCallBack mCallBack) {
		super(context, theme);
		this.context = context;
		this.mCallBack = mCallBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = getLayoutInflater().inflate(
				R.layout.check_update_dialog_layout, null);
		setContentView(view);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		updateContent = (TextView) view.findViewById(R.id.update_info_text);
		// The text view is made scrollable, but this dialog never sets its text, so it shows
		// whatever the layout defines.
		updateContent.setMovementMethod(ScrollingMovementMethod.getInstance());

		cancelButton = (Button) view.findViewById(R.id.update_cancel_btn);
		cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DownLoadApkDialog.this.dismiss();
			}
		});
		okButton = (Button) view.findViewById(R.id.update_confirm_btn);
		okButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DownLoadApkDialog.this.dismiss();
				// Dismisses first, then reports the positive button, so the callback runs with the
				// dialog already closing.
				mCallBack.OnConfirm(DialogInterface.BUTTON_POSITIVE);
			}
		});
	}
}

/*
 * Shows a two-button confirm dialog that carries an object and a list position supplied by the
 * caller. The ok button returns both unchanged through ConfirmCallBack and closes the dialog.
 * Cancel only closes it, so the callback is not called.
 */
package com.wm.priberix.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.wm.priberix.R;

/**
 * 输入手机号
 */
public class InputPhoneDialog<T> extends Dialog {
	private static String TAG = InputPhoneDialog.class.getSimpleName();
	private Context context;
	private int type;
	private Button cancelButton;


	private Button okButton;
	private T obj;
	private int position;
	private ConfirmCallBack<T> mConfirmListener;

	public InputPhoneDialog(Context context, int theme, T obj, String title, int position,
			ConfirmCallBack<T> listener) {
		super(context, theme);
		this.context = context;
		this.mConfirmListener = listener;
		this.obj = obj;
		this.position = position;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View layout = getLayoutInflater().inflate(
				R.layout.input_connect_phone_dialog, null);
		setContentView(layout);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		cancelButton = (Button) findViewById(R.id.customer_dialog_cancel_btn);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		okButton = (Button) layout.findViewById(R.id.customer_dialog_ok_btn);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
					if (mConfirmListener != null){

						// obj and position are the ones given to the constructor, so the caller
						// can tell which item the confirmation belongs to.
						mConfirmListener.onCallBack(obj, position);
					}
					dismiss();
			}
		});
	}

	public interface ConfirmCallBack<T> {
		void onCallBack(T obj, int position);
	}
}

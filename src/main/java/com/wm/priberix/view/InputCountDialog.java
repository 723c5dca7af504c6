/*
 * Shows a dialog that asks for a purchase quantity and opens the soft keyboard half a second after
 * creation. On confirm, a zero is refused with a toast and the field is emptied, while a count up
 * to maxCount goes to InputConfirmCallBack unchanged. A larger count is refused while
 * totalProcount exceeds 99, and otherwise replaced by maxCount. Text that does not parse as an int
 * is caught, and the dialog closes with no callback.
 */
package com.wm.priberix.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.wm.priberix.R;
import com.wm.priberix.util.KeyboardUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 显示输入数量dialog
 */
public class InputCountDialog extends Dialog{
	private static String TAG = InputCountDialog.class.getSimpleName();

	private InputConfirmCallBack mCallBack; // 确定事件回调
	private Context context;
	private TextView tvTitle; // 标题
	private EditText etInputCount; // 输入购物数量
	private Button cancelButton; // 左侧按键（取消）
	private Button okButton; // 右侧按键（确定）
	private int maxCount = 0; // 各个商品剩余数量
	private int totalProcount = 0; // 所有商品剩余总数量

	public InputCountDialog(Context context, int theme, int maxCount, int totalProCount,
			InputConfirmCallBack callBack) {
		super(context, theme);
		this.context = context;
		this.mCallBack = callBack;
		this.maxCount = maxCount;
		this.totalProcount = totalProCount;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View layout = getLayoutInflater().inflate(
				R.layout.input_count_dialog_layout, null);
		setContentView(layout);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		etInputCount = (EditText) layout.findViewById(R.id.count_input_edit);
		tvTitle = (TextView) layout.findViewById(R.id.count_input_title);
		
		// A one-shot timer: the task cancels it on first run, so its thread ends.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
            @Override
            public void run() {
            	timer.cancel();
    			InputMethodManager inputManager = (InputMethodManager)etInputCount.getContext()
    			        .getSystemService(Context.INPUT_METHOD_SERVICE);
    			inputManager.showSoftInput(etInputCount, 0);
            }
        }, 500);
		
		cancelButton = (Button) layout.findViewById(R.id.count_cancel_btn);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputCountDialog.this.dismiss();
				KeyboardUtil.hideKeyboard(context);
			}
		});
		
		okButton = (Button) layout.findViewById(R.id.count_confirm_btn);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					int count = Integer.parseInt(etInputCount.getText()
							.toString().trim());
					// Clears the field and keeps the dialog open so the user can type again.
					if(count == 0){
						Toast.makeText(context, "购买数量不能为0", Toast.LENGTH_SHORT).show();
						etInputCount.setText("");
						return;
					}
					
					if (maxCount >= count) {
						if (mCallBack != null) {
							mCallBack.OnConfirm(count);
						}
					} else {
						// Example with maxCount 5 and input 8: with totalProcount 120 a toast
						// appears and the dialog stays open; with totalProcount 30 the callback
						// gets 5 and the dialog closes.
						if(totalProcount > 99){
							Toast.makeText(context, 
								"一次性购买数量不能超过99件",Toast.LENGTH_SHORT)
								.show();
							return;
						}else{
							Toast.makeText(context, 
								"没有更多此商品",Toast.LENGTH_SHORT)
								.show();
							mCallBack.OnConfirm(maxCount);
						}						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Reached after an accepted count or a parse failure; closes the dialog and hides
				// the keyboard.
				InputCountDialog.this.dismiss();
				KeyboardUtil.hideKeyboard(context);
			}
		});

	}
	
	public interface InputConfirmCallBack {
		/**
		 * 确定输入数量后的回调通知
		 * @param count 购买数量
		 */
		void OnConfirm(int count);
	}
}

/*
 * Changes the account password. Three text watchers recolor the save button as the fields change,
 * and a tap on it repeats that check. The tap then validates the old password's characters and the
 * new and confirmation passwords' length and characters, and requires the two new entries to
 * match. Old and new are transformed with MD5enc.MD5_1 and sent through refreshData, which closes
 * the screen on success.
 */
package com.wm.priberix.activity.my;

import android.content.Context;
import android.content.Intent;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.material.widget.PaperButton;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.dto.BaseDto;
import com.priberix.framework.utils.MD5enc;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.util.http.ApiData;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.util.http.param.ChangePassParams;

public class ChangePassActivity extends BaseActivity {
	
	public static final  String  TAG =  ChangePassActivity.class.getSimpleName();
	
	private EditText etOld;                //旧密码
	private EditText etNew;	               //新密码
	private EditText etAnew;              //再次输入新密码
	
	private PaperButton  mPaperButton ;               //保存修改
	
	/**
	 * Hold the values from the last save tap; oldPass and newPass are replaced by their
	 * MD5enc.MD5_1 form before refreshData reads them.
	 */
	private String  oldPass;
	private String  newPass;
	private String  againPass;
	
	public static void  actionToChangePassAct(Context mContext){
		Intent  mIntent = new Intent(mContext, ChangePassActivity.class);
		mContext.startActivity(mIntent);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.new_layout_change_pass_layout;
	}

	@Override
	protected void setToolbar(Toolbar toolbar) {
		toolbar.setTitle("修改密码");
		toolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
		toolbar.setTitleTextColor(getResources().getColor(R.color.text_black_normal));
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initView() {
		etOld = (EditText)findViewById(R.id.input_old_pass);
		etNew = (EditText)findViewById(R.id.input_new_pass);
		etAnew = (EditText)findViewById(R.id.input_again_new_pass);
		mPaperButton = (PaperButton) findViewById(R.id.new_pass_save);
	}

	@Override
	protected void initListener() {
		mPaperButton.setOnClickListener(this);
		etOld.addTextChangedListener(new TextChangeWatcher(this, R.id.input_old_pass));
		etNew.addTextChangedListener(new TextChangeWatcher(this, R.id.input_new_pass));
		etAnew.addTextChangedListener(new TextChangeWatcher(this, R.id.input_again_new_pass));
	}
	
	/**
	 * Both reports and displays readiness: it returns true with the red color only when all three
	 * trimmed fields are non-empty, and otherwise the gray color and false, so a save tap with any
	 * empty field does nothing, not even a toast.
	 */
	private boolean isBtnEnable() {
		boolean isEnable = false;
		String mess1 = etOld.getText().toString().trim();
		String mess2 = etNew.getText().toString().trim();
		String mess3 = etAnew.getText().toString().trim();
		if(!StringUtil.isEmpty(mess1)&&!StringUtil.isEmpty(mess2)&&!StringUtil.isEmpty(mess3)){
			isEnable = true;
			mPaperButton.setColor(ctx.getResources().getColor(R.color.btn_color_red));
		}else{
			mPaperButton.setColor(ctx.getResources().getColor(R.color.common_gray_red_bg_color));
		}
		return isEnable;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.new_pass_save:
				if(isBtnEnable()){
					oldPass = etOld.getText().toString().trim();
					newPass = etNew.getText().toString().trim();
					againPass = etAnew.getText().toString().trim();
					// The old password is checked only for allowed characters, not for length.
					if(!StringUtil.passInRules(oldPass)){
						showToastSafe("旧密码只能输入字母和数字",2000);
						return;
					}
					// Lengths 6 to 16 are allowed, so "abc12" (5) or a 17-character entry is
					// refused before the character check.
					if(newPass.length() < 6 || newPass.length() > 16){
						showToastSafe("新密码长度只能为6~16个字符",2000);
						return;
					}else{
						if(!StringUtil.passInRules(newPass)){
							showToastSafe("新密码只能输入字母和数字",2000);
							return;
						}
					}
					if(againPass.length() < 6 || againPass.length() > 16){
						showToastSafe("确认密码长度只能为6~16个字符",2000);
						return;
					}else{
						if(!StringUtil.passInRules(againPass)){
							showToastSafe("确认密码只能输入字母和数字",2000);
							return;
						}
					}
					// Compared only after each entry has passed its own checks; "abc123" against
					// "abc124" passes both and fails here.
					if(!newPass.equals(againPass)){
						showToastSafe("新密码两次输入不一致",2000);
						return;
					}
					// Only old and new are transformed; againPass is used just for the local
					// comparison and is not sent.
					oldPass = MD5enc.MD5_1(oldPass);
					newPass = MD5enc.MD5_1(newPass);
					refreshData(0);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void refreshData(int flag) {
		// Sends the stored oldPass and newPass; unlike the other screens, no progress dialog is
		// shown, and an error leaves the fields as typed so the user can retry.
		ApiManager.getInstance(this).send(new ApiRequest<BaseDto>(this, "https://appapi.shop.example/app/passport/user/password", BaseDto.class, ApiData.SettChangePassWord.setParams(new ChangePassParams(oldPass,newPass)), new OnResultListener<BaseDto>() {
			@Override
			public void onResult(BaseDto response) {
				showToastSafe("修改成功", 2000);
				finish();
			}
			@Override
			public void onResultError(String msg, int code) {
				showToastSafe(msg, 2000);
			}
		}));
	}
	
	/**
	 * Every text change in any of the three fields reruns isBtnEnable, so the button color tracks
	 * whether all three are filled.
	 */
	class TextChangeWatcher implements TextWatcher{
		private Context context;
		private int id;
		
		public TextChangeWatcher(Context context,int id) {
			this.context = context;
			this.id  = id;
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			isBtnEnable();
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	}

}

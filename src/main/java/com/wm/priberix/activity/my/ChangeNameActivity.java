/*
 * Lets the user change their nickname. The field is prefilled from the cached user info.
 * Confirming trims and validates the new name and skips the request when it matches the current
 * nickname. Otherwise it sends the name to the server and, on success, saves it into the cached
 * and persisted user, broadcasts two refresh actions and closes.
 */
package com.wm.priberix.activity.my;

import android.content.Context;
import android.content.Intent;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.material.widget.PaperButton;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.dto.BaseDto;
import com.wm.priberix.dto.LoginResultBean1;
import com.wm.priberix.preference.LoginPreference;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.util.http.ApiData;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.util.http.param.ChangeNameParams;

/**
 *  修改昵称 
 */
public class ChangeNameActivity extends BaseActivity {
	
	public static final String TAG = ChangeNameActivity.class.getSimpleName();
	
	private EditText etNameEdit;			//输入框
	private PaperButton mConfirmBtn;		//确定按钮
	private LoginResultBean1 mInfo;
	
	public static void actionToChangeNameAct(Context context) {
		Intent mIntent = new Intent(context,ChangeNameActivity.class);
		context.startActivity(mIntent);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.change_name_layout;
	}

	@Override
	protected void setToolbar(Toolbar toolbar) {
		toolbar.setTitle("修改昵称");
		toolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
		toolbar.setTitleTextColor(getResources().getColor(R.color.text_black_normal));
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initView() {
		etNameEdit = (EditText) findViewById(R.id.change_name_edit);
		mConfirmBtn = (PaperButton) findViewById(R.id.change_name_confirm);
		if(app.getUserInfo() != null){
			etNameEdit.setText(app.getUserInfo().nickname);
			// Puts the cursor after the prefilled nickname.
			etNameEdit.setSelection(etNameEdit.getEditableText().toString().length());
		}
	}

	@Override
	protected void initListener() {
		mConfirmBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.change_name_confirm:	//确定修改昵称
				// Trimmed before validation, so "  ab " is checked and sent as "ab", which passes
				// the 2-10 length rule.
				final String mName = etNameEdit.getText().toString().trim();
				if(StringUtil.isEmpty(mName)){
					showToastSafe("请输入新的用户昵称",2000);
					return;
				}else{
					// Length is counted in Java chars of the trimmed text; 1 or 11 characters are
					// refused.
					if(mName.length()<2||mName.length()>10){
						showToastSafe("昵称只能输入2-10个字符",2000);
						return;
					}
				}
				// Character rules are delegated to StringUtil.nameInRules; a name failing them is
				// rejected before any request.
				if(!StringUtil.nameInRules(mName)){
					showToastSafe("昵称只能输入字母、数字、下划线及其组合",2000);
					return;
				}
				mInfo = app.getUserInfo();
				// An unchanged name closes the screen with no request; if the cached nickname is
				// empty, any valid name is sent.
				if(mInfo != null && !StringUtil.isEmpty(mInfo.nickname) && mName.equals(mInfo.nickname)){
					finish();
					return;
				}
				showNewDialog();
				ApiManager.getInstance(this).send(new ApiRequest<BaseDto>(this, "https://appapi.shop.example/app/user/nickName", BaseDto.class, ApiData.ChangeName.setParams(new ChangeNameParams(mName)), new OnResultListener<BaseDto>() {
					@Override
					public void onResult(BaseDto response) {
						dismissDialog();
						// User info is read again on success rather than reusing the earlier copy;
						// when it is null the change is not saved locally, but the broadcasts
						// still go out.
						mInfo = app.getUserInfo();
						if(mInfo != null){
							mInfo.nickname = mName;
							DMLog.i(TAG, "mInfo.nickname:               " + mInfo.nickname);
							LoginPreference.getInstance(ChangeNameActivity.this).updateUser(mInfo);
						}
						sendBroadcast(new Intent("com.wm.priberix.ACTION_UPDATE_SETTING_INFO"));
						sendBroadcast(new Intent("com.wm.priberix.ACTION_UPDTE_USER_LOGIN_STATE"));
						finish();
					}
					@Override
					public void onResultError(String msg, int code) {
						dismissDialog();
						showToastSafe(msg,2000);
					}
				}));
				break;
			default:
				break;
		}
	}

	@Override
	protected void refreshData(int flag) {
		
	}
}

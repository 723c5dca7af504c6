/*
 * Help center screen with a support-phone row and guide rows for getting started, payment,
 * delivery, returns and common questions. During view setup it requests the guide data once and
 * keeps the returned userGuide object. Each guide row opens its URL from that object in
 * CommonWebViewActivity under a fixed title. Until the request succeeds, guide rows do nothing
 * when tapped, while the phone row opens the dialer.
 */
package com.wm.priberix.activity.my;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.wm.priberix.R;
import com.wm.priberix.activity.mainpage.CommonWebViewActivity;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.dto.UserGuidBean1;
import com.wm.priberix.dto.UserGuidBean2;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;

/**
 * <p>Description:帮助中心</p>
 */
public class HelpCenterActivity extends BaseActivity{
	
	private static final String TAG = HelpCenterActivity.class.getSimpleName();
	private RelativeLayout rlPhoneLayout,rlNewInLayout,rlPayLayout,rlDeliveryLayout,rlReturnLayout,rlQSLayout;
	private TextView tvPhone;
	private RelativeLayout rlPhonelLayout;
	/**
	 * Guide URLs from the server; null until the guide request succeeds.
	 */
	private UserGuidBean1 mGuidBean1;
	
	public static void actionToHelpAct(Context context) {
		Intent mIntent = new Intent(context,HelpCenterActivity.class);
		context.startActivity(mIntent);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.help_center_layout;
	}

	@Override
	protected void setToolbar(Toolbar toolbar) {
		toolbar.setTitle("帮助中心");
		toolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
		toolbar.setTitleTextColor(getResources().getColor(R.color.text_black_normal));
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initView() {
		rlPhoneLayout = (RelativeLayout)findViewById(R.id.help_phone_layout);
		rlNewInLayout = (RelativeLayout)findViewById(R.id.new_play_in_layout);
		rlPayLayout = (RelativeLayout)findViewById(R.id.pay_method_layout);
		rlDeliveryLayout = (RelativeLayout)findViewById(R.id.delivery_method_layout);
		rlReturnLayout = (RelativeLayout)findViewById(R.id.return_pro_layout);
		rlQSLayout = (RelativeLayout)findViewById(R.id.normal_qs_layout);
		rlPhoneLayout = (RelativeLayout)findViewById(R.id.help_phone_layout);
		// Sends the guide request as soon as the views are found, so rows can be tapped before the
		// data arrives.
		refreshData(0);
	}
	
	@Override
	protected void initListener() {
		rlPhoneLayout.setOnClickListener(this);
		rlNewInLayout.setOnClickListener(this);
		rlPayLayout.setOnClickListener(this);
		rlDeliveryLayout.setOnClickListener(this);
		rlReturnLayout.setOnClickListener(this);
		rlQSLayout.setOnClickListener(this);
		rlPhoneLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.help_phone_layout:
			// ACTION_DIAL only fills the number into the dialer; the user still places the call.
			Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:400-0000-000"));
			startActivity(intent);
			break;
		case R.id.new_play_in_layout://新手入门
			if(mGuidBean1 != null){
				// Only the getting-started row reports an analytics event.
				MobclickAgent.onEvent(this,"personal_other");
				CommonWebViewActivity.actionToHomePageAct(this,mGuidBean1.tutorialUrl,"新手入门",2);
			}
			break;
		case R.id.pay_method_layout://支付方式
			if(mGuidBean1 != null){
				CommonWebViewActivity.actionToHomePageAct(this,mGuidBean1.paymentUrl,"支付方式",2);
			}
			break;
		case R.id.delivery_method_layout://配送方式
			if(mGuidBean1 != null){
				CommonWebViewActivity.actionToHomePageAct(this,mGuidBean1.shipmentUrl,"配送方式",2);
			}
			break;
		case R.id.return_pro_layout://退货服务
			if(mGuidBean1 != null){
				CommonWebViewActivity.actionToHomePageAct(this,mGuidBean1.returnUrl,"退货服务",2);
			}
			break;
		case R.id.normal_qs_layout://常见问题
			if(mGuidBean1 != null){
				CommonWebViewActivity.actionToHomePageAct(this,mGuidBean1.qandaUrl,"常见问题",2);
			}
			break;
		}
	}
	
	@Override
	protected void refreshData(int flag) {
		ApiManager.getInstance(this).send(
				new ApiRequest<UserGuidBean2>(this, "https://api.store.example/app/help/guide", UserGuidBean2.class, null,  
						new OnResultListener<UserGuidBean2>() {

					@Override
					public void onResult(UserGuidBean2 response) {
						// If userGuide is null, the guide rows stay inert.
						mGuidBean1 = response.userGuide;
					}
					@Override
					public void onResultError(String msg, int code) {
						showToastSafe(msg, 2000);
					}
				}));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

}

/*
 * Builds its whole layout in code: an EditText and a clickable TextView inside a LinearLayout.
 * Tapping the text starts an asynchronous AMap district search that uses the typed text as its
 * keyword. The listener logs each returned district's ad code, city code, level, name and center
 * coordinates, or only the error code when the search reports one. A helper builds a system
 * notification whose tap opens MainActivity once, and another helper returns a PendingIntent with
 * flags chosen by the caller.
 */
package com.wm.priberix.activity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseMapActivity;
import com.wm.priberix.util.DMLog;

import java.util.List;

public class TestA extends BaseMapActivity {
	private NotificationManagerCompat nm;
	private NotificationCompat.Builder builder;
	
	/**
	 * Id passed to notify; posting again with the same id replaces the earlier notification
	 * instead of adding a second one.
	 */
	int notifyId = 100;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LinearLayout layout = new LinearLayout(TestA.this);
		TextView textView = new TextView(TestA.this);
		textView.setText("dddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddd");
		final EditText editText = new EditText(TestA.this);
		layout.addView(editText);
		layout.addView(textView);
		
		textView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// A fresh DistrictSearch and listener are created on every tap, so each query gets
				// its own callback.
				DistrictSearch districtSearch = new DistrictSearch(TestA.this);
				
				DistrictSearch.OnDistrictSearchListener onDistrictSearchListener = new DistrictSearch.OnDistrictSearchListener() {			
					@Override
					public void onDistrictSearched(DistrictResult districtResult) {
						DMLog.d("testA", "onDistrictSearched");
						// A null result is ignored without logging; error code 0 means success,
						// and any other code is only logged.
						if(districtResult != null) {
							if(districtResult.getAMapException().getErrorCode() == 0) {
								List<DistrictItem> districtItemList = districtResult.getDistrict();
								for(DistrictItem districtItem : districtItemList) {
									DMLog.d("testA", districtItem.getAdcode());
									DMLog.d("testA", districtItem.getCitycode());
									DMLog.d("testA", districtItem.getLevel());
									DMLog.d("testA", districtItem.getName());
									DMLog.d("testA", districtItem.getCenter().getLatitude() + "");
									DMLog.d("testA", districtItem.getCenter().getLongitude() + "");
								}
							} else {
								DMLog.d("testA", "查询失败：" + districtResult.getAMapException().getErrorCode());
							}
						}
					}
				};
				
				districtSearch.setOnDistrictSearchListener(onDistrictSearchListener);
				
				// Reads the keyword from the EditText at tap time, uses "city" as the keyword
				// level, and passes 0 as the page number.
				DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery(editText.getText().toString(), "city", 0);
				districtSearch.setQuery(districtSearchQuery);
				// Returns at once; results arrive later through the listener set above.
				districtSearch.searchDistrictAnsy();
			}
		});
		
		setContentView(layout);
	}
	
	private void createNotifi(Context context) {//创建系统通知
		DMLog.d("TestA", "createNotifi");
		builder = new NotificationCompat.Builder(TestA.this);
		builder.setContentTitle("多点");
		builder.setContentText("\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9");
		builder.setTicker("\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9\u591a\u70b9");
		Intent intent = new Intent(context, MainActivity.class);
		// FLAG_ONE_SHOT lets this PendingIntent be sent only once; request code 1 together with
		// the intent identifies it to the system.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_ONE_SHOT);
		
		builder.setContentIntent(pendingIntent);
		// Auto-cancel removes the notification from the shade when the user taps it and the
		// content intent fires.
		builder.setAutoCancel(true);
		builder.setWhen(System.currentTimeMillis());
		builder.setPriority(NotificationCompat.PRIORITY_DEFAULT); 
		builder.setOngoing(false); 
		builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
		builder.setSmallIcon(R.drawable.icon);
		// Posts the built notification under notifyId.
		nm.notify(notifyId, builder.build());
	}
	
	 public PendingIntent getDefalutIntent(int flags){
		 // Uses request code 1 with an empty Intent; the flags come from the caller.
		 return PendingIntent.getActivity(this, 1, new Intent(), flags);
	  }
}

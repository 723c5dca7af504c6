/*
 * Singleton that starts a payment by launching the wallet app's SDK entry activity with the order
 * session and merchant data. When that can't be done, it reports a failure code to the listener
 * instead. Callers must set the listener first, because pay returns without any callback when none
 * is set. goWebPay chooses which URL goes into failure responses, and shouldDownload opens a
 * download page when no wallet is installed. Results of a successful launch come back later
 * through the entry activity, which reads this same listener.
 */
package com.cmcc.wallet.openpay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MocamOpenPayManager {
	
	public static MocamOpenPayManager instance;
	private MocamOpenPayListener listener;
	private MocamOpenPayManager()
	{
		
	}
	
	private boolean goWebPay=false;
	private boolean shouldDownload=false;

	/**
	 * @return the instance
	 */
	public static MocamOpenPayManager getInstance() {
		// The outer check skips the lock once the instance exists; the inner check stops two
		// threads that both saw null from each building an instance.
		if(instance==null)
		synchronized (MocamOpenPayManager.class) {
			if(instance==null){
				instance=new MocamOpenPayManager();
			}
		}
		return instance;
	}

	
	public void setMocamOpenPayListener(MocamOpenPayListener listener) {
		this.listener = listener;
	}
	
	public MocamOpenPayListener getMocamOpenPayListener() {
		return listener;
	}
	
	
	public void setGoWebPay(boolean goWebPay) {
		this.goWebPay = goWebPay;
	}
	
	public void setShouldDownload(boolean shouldDownload) {
		this.shouldDownload = shouldDownload;
	}
	
	
	public void pay(Activity activity,String orderSession,String mercId,String data)
	{
		if(listener==null)
		return;
		Map<String , String>map = new HashMap<String, String>();  
		// Stored before any check, so a later -3 from the wallet can rebuild the choose URL.
		MocamOpenPayConfig.orderSession=orderSession;
		//调转地址
		String url = goWebPay ? String.format(MocamOpenPayConfig.PAY_URL, orderSession) : String.format(MocamOpenPayConfig.CHOOSE_URL, orderSession);
		map.put("url", url);
		//和包未安装
		if(!isWalletInstalled(activity)&&!isHebaoInstalled(activity))
		{
			listener.onMocamPayResponse(-2, "和包未安装！", NBSJSONObjectInstrumentation.toString(new JSONObject(map)));
			//打开下载页
			if(shouldDownload)
			openDownloadPage(activity);
			
			return;
		}
		//和包不支持
		else if(!isWalletVersionSupported(activity)&&isWalletInstalled(activity)){
			listener.onMocamPayResponse(-3, "和包版本不支持，请更新和包！", NBSJSONObjectInstrumentation.toString(new JSONObject(map)));
			return;
		}
		Intent intent=new Intent();
		// The new package wins when both are installed; the activity class name is the same for
		// both.
		intent.setComponent(new ComponentName(isHebaoInstalled(activity)?
				MocamOpenPayConfig.MOCAM_NEW_PACKAGE_NAME:
				MocamOpenPayConfig.MOCAM_PACKAGE_NAME, MocamOpenPayConfig.MOCAM_OPEN_PAY_ACTIVITY));
		intent.putExtra("sdkId",MocamOpenPayConfig.SDK_ID);
		intent.putExtra("orderSession", orderSession);
		intent.putExtra("sdkVersionName",MocamOpenPayConfig.SDK_VERSION_NAME);
		intent.putExtra("sdkVersionCode",MocamOpenPayConfig.SDK_VERSION_CODE);
		intent.putExtra("packageName",activity.getPackageName());
		intent.putExtra("mercId", mercId);
		intent.putExtra("data", data);
		activity.startActivity(intent);
	}
	
	private void openDownloadPage(Activity activity)
	{
		Uri uri = Uri.parse("https://p.wallet.example/info/wap/sjqb/cpb/jsym/index.html");
		Intent intent  = new Intent(Intent.ACTION_VIEW,uri);
		activity.startActivity(intent);
	}
	
	private boolean isWalletInstalled(Context context)
	{
		try {
			if(context.getPackageManager().getPackageInfo(MocamOpenPayConfig.MOCAM_PACKAGE_NAME, 0)!=null)
				return true;
		} catch (PackageManager.NameNotFoundException e) {}

		return false;
	}
	
	private boolean isHebaoInstalled(Context context){
		try {
			if(context.getPackageManager().getPackageInfo(MocamOpenPayConfig.MOCAM_NEW_PACKAGE_NAME, 0)!=null)
				return true;
		} catch (PackageManager.NameNotFoundException e) {}
		
		return false;
	}
	
    private boolean isWalletVersionSupported(Context context) {
    	boolean result=false;
        try {
            // A version code below 140408000 or a missing package both give false.
            if(context.getPackageManager().getPackageInfo(MocamOpenPayConfig.MOCAM_PACKAGE_NAME, 0).versionCode
                    >= 140408000)
                result= true;
        } catch (PackageManager.NameNotFoundException e) {
        	e.printStackTrace();
        }
        return result;
    }
}

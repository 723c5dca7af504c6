/*
 * Gives script code two JSON strings made with Gson. getInfo returns an object with app version
 * name, platform "ANDROID" and channel id. getStacks returns an array of the page URLs in the
 * Navigator's page stack. getInfo needs mContext to be set first, through setContext or the public
 * field. Without it, the channel becomes a fixed message text and the version an empty string,
 * since the null dereference inside getVersionCode is caught.
 */
package com.priberix.jsobject;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.priberix.appframework.log.Logger;
import com.priberix.appframework.navigator.Navigator;
import com.priberix.garouter.navigator.PageHolder;
import com.priberix.appframework.view.DMEvaluateScript;
import com.google.gson.Gson;
import com.umeng.analytics.AnalyticsConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * js桥架（系统信息）
 */
@SuppressWarnings("UnusedDeclaration")
public class PriberixGalleonSysJsBridge{

	public DMEvaluateScript priberixJscontext;
	static Logger logger = new Logger(PriberixGalleonSysJsBridge.class);
	public Context mContext;
	public static final String HEADER_PLATFORM = "platform";
	public static final String HEADER_APP_VERSION = "version";
	public static final String CHANNEL_ID = "channelId";

	public String getInfo(){
		Map<String,String> map = new HashMap<String, String>();
		// Stored under "version" but holds versionName, e.g.
		// {"version":"1.2.0","platform":"ANDROID","channelId":"..."}; key order follows HashMap.
		map.put(HEADER_APP_VERSION, getVersionCode());
		map.put(HEADER_PLATFORM,"ANDROID");
		if(mContext != null){
			// Channel id comes from AnalyticsConfig.getChannel on the stored context.
			map.put(CHANNEL_ID, AnalyticsConfig.getChannel(mContext));
		}else{
			map.put(CHANNEL_ID, "get channel id fail");
		}
		Gson gson = new Gson();
		String info = gson.toJson(map);
		logger.debug(info);
		return info;
	}

	public String getStacks(){
		ArrayList<PageHolder> stackList = Navigator.getInstance().getPageStack();
		ArrayList<String> pageUrlList = new ArrayList<String>();
		if(stackList != null){
			// Null holders are skipped, so the array can be shorter than the stack; a null stack
			// gives "[]".
			for(PageHolder pageHolder : stackList){
				if(pageHolder != null){
					pageUrlList.add(pageHolder.pageUrl);
				}
			}
		}
		Gson gson = new Gson();
		String pageStacks = gson.toJson(pageUrlList);
		logger.debug(pageStacks);
		return pageStacks;
	}

	public Context getContext() {
		return mContext;
	}

	public void setContext(Context context) {
		this.mContext = context;
	}

	/**
	 * 获取版本号
	 * @return 当前应用版本
	 */
	private String getVersionCode() {
		try {
			PackageManager manager = mContext.getPackageManager();
			// Flags 0 asks for no extra package details; only versionName is read.
			PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
			String version = info.versionName;
			logger.debug("版本号：" + version);
			return version;
		} catch (PackageManager.NameNotFoundException e) {
			logger.debug("获取版本号失败"+(e!=null?e.getMessage():e));
		}catch(Exception ex){
			logger.debug("获取版本号失败:"+(ex!=null?ex.getMessage():ex));
		}
		return "";
	}

}

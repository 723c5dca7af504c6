/*
 * Exposes page navigation to script code. Each method with a data argument turns that JSON string
 * into a HashMap through StringUtils.jsonStrToMap. It then passes the map with the URL to the
 * Navigator singleton. pushFlow takes no arguments. replaceState only records a URL on the top
 * page. The context accessors keep no state.
 */
package com.priberix.jsobject;

import com.priberix.appframework.base.StringUtils;
import com.priberix.appframework.log.Logger;
import com.priberix.appframework.navigator.Navigator;
import com.priberix.appframework.view.DMEvaluateScript;

import java.util.HashMap;

/**
 * js桥架（导航）
 */
@SuppressWarnings("UnusedDeclaration")
public class PriberixGalleonNavigatorJsBridge{

	public DMEvaluateScript priberixJscontext;

	Logger logger = new Logger(PriberixGalleonNavigatorJsBridge.class);

    /**
     * 进入页面
     * @param url
     * @param data
     */
	public void forward(String url, String data) {
		HashMap<String, Object> param = StringUtils.jsonStrToMap(data);
		Navigator.getInstance().forward(url, param);
	}
	
	/**
	 * 后退页面
	 * @param count
	 * @param url
	 * @param data
	 */
	public void backward(int count,String url, String data) {
		HashMap<String, Object> param = StringUtils.jsonStrToMap(data);
		Navigator.getInstance().backward(count, url, param);
	}
	
	/**
	 * 替换当前页面
	 * @param url
	 * @param data
	 */
	public void replace(String url, String data) {
        logger.debug(url);
		HashMap<String, Object> param = StringUtils.jsonStrToMap(data);
		// Passes null as the middle argument to Navigator.replace; the URL is logged before the
		// data is parsed.
		Navigator.getInstance().replace(url, null, param);
	}

	/**
	 * 压入页面流
	 */
	public void pushFlow() {
		Navigator.getInstance().pushFlow();
	}
	
	/**
	 * 回退页面流
	 * @param url
	 * @param data
	 */
	public void popFlow(String url, String data) {
		HashMap<String, Object> param = StringUtils.jsonStrToMap(data);
		Navigator.getInstance().popFlow(url, param);
	}
	
	/**
	 * 设置顶部页面的replaceState地址
	 * @param url
	 */
	public void replaceState(String url){
		// If getTopPage returns null, this call throws NullPointerException.
		Navigator.getInstance().getTopPage().setReplaceStateUrl(url);
	}


	/**
	 * Ignores its argument; getContext below always returns an empty string.
	 */
	public void setContext(String context) {

	}
	
	public String getContext(){
		return "";
	}
}

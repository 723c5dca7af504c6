/*
 * Base view for navigator-managed screens, built on XMLView. It stores the URL, name, parameters,
 * callback and position data that the navigator supplies through the setters, and implements each
 * lifecycle hook as a debug log line for subclasses to override. The navigation helpers (backward,
 * forward, callback, pushFlow, popFlow) forward to the owning Navigator only when this page is the
 * navigator's top page, so calls from a page lower in the stack do nothing. setNavigator must run
 * before any helper, because each one dereferences navigator.
 */
package com.priberix.appframework.navigator;

import com.priberix.gacommon.common.PageCallback;
import android.content.Context;
import android.util.AttributeSet;

import com.priberix.appframework.log.Logger;
import com.priberix.appframework.view.XMLView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Page extends XMLView implements MagicMoveSet, PageAware, PageLifeCircle {
	protected static Logger logger = new Logger(Page.class);

	/**
	 * setPageParams replaces this map wholesale, so the empty default only serves pages that are
	 * never given params; passing null makes getPageParams return null.
	 */
	protected Map<String, String> pageParams = new HashMap<String, String>();
	protected Map<String, String> frameworkParams = new HashMap<String, String>();
	/**
	 * Public and replaceable through setPageContextsParams, so any holder of the reference can
	 * change it directly.
	 */
	public Map<String, Object> pageContextsParams = new HashMap<String, Object>();

	// 页面所属的导航
	protected Navigator navigator;

	// 页面名称
	protected String pageName;

	// 页面路径
	protected String pageUrl;

	protected String prePageUrl;

	/**
	 * prepos and pagePos are only stored and returned here; Page itself never reads them.
	 */
	protected int prepos;

	protected int pagePos;

	// 页面返回回调方法
	protected PageCallback pageCallback = null;

	// screen replaceurl
	public String replaceStateUrl;

	// history pages
	public ArrayList<String> urls = new ArrayList<String>();

	public Page(Context context) {
		super(context);
	}

	public Page(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ArrayList<String> getUrls() {
		return urls;
	}

	/**
	 * Stores the caller's list itself, so later changes made by either side are shared.
	 */
	public void setUrls(ArrayList<String> urls) {
		this.urls = urls;
	}

	public String getReplaceStateUrl() {
		return replaceStateUrl;
	}

	public void setReplaceStateUrl(String replaceStateUrl) {
		this.replaceStateUrl = replaceStateUrl;
	}

	public String getPrePageUrl() {
		return prePageUrl;
	}

	public void setPrePageUrl(String prePageUrl) {
		this.prePageUrl = prePageUrl;
	}

	public int getPrepos() {
		return prepos;
	}

	public void setPrepos(int prepos) {
		this.prepos = prepos;
	}

	public int getPagePos() {
		return pagePos;
	}

	public void setPagePos(int pagePos) {
		this.pagePos = pagePos;
	}

	public Map<String, Object> getPageContextsParams() {
		return pageContextsParams;
	}

	@Override
	public void setPageContextsParams(Map<String, Object> pageContextsParams) {
		this.pageContextsParams = pageContextsParams;
	}

	public Navigator getNavigator() {
		return navigator;
	}

	@Override
	public void setNavigator(Navigator navigator) {
		this.navigator = navigator;
	}

	public String getPageUrl() {
		return pageUrl;
	}

	@Override
	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	public String getPageName() {
		return pageName;
	}

	@Override
	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public Map<String, String> getPageParams() {
		return pageParams;
	}

	@Override
	public void setPageParams(Map<String, String> pageParams) {
		this.pageParams = pageParams;
	}
	
	public void setFrameworkParams(Map<String, String> params){
		this.frameworkParams = params;
	}
	
	public Map<String, String> getFrameworkParams(){
		return this.frameworkParams;
	}

	public PageCallback getPageCallback() {
		return pageCallback;
	}

	@Override 
	public void setPageCallback(PageCallback pageCallback) {
		this.pageCallback = pageCallback;
	}

	@Override
	public Map<String, Object> magicMoveSet() {
		// Returns null, so code that reads this map must handle its absence unless a subclass
		// overrides it.
		return null;
	}

	private void log(String msg) {
		// The shared logger is tagged Page for every subclass, so the subclass name is appended;
		// these lines only appear once the global level is lowered to DEBUG.
		logger.debug(msg + " => " + this.getClass().getSimpleName());
	}

	@Override
	public void onPageInit() {
		log("onPageInit");
	}

	@Override
	public void onPageDidLoad() {
		log("onPageDidLoad");
	}

	@Override
	public void pageReload(){
	}
	
	@Override
	public void onPageWillForwardToMe() {
		log("onPageWillForwardToMe");
	}

	@Override
	public void onPageDidForwardToMe() {
		log("onPageDidForwardToMe");
	}

	@Override
	public void onPageWillForwardFromMe() {
		log("onPageWillForwardFromMe");
	}

	@Override
	public void onPageDidForwardFromMe() {
		log("onPageDidForwardFromMe");
	}

	@Override
	public void onPageWillBackwardToMe() {
		log("onPageWillBackwardToMe");
	}

	@Override
	public void onPageDidBackwardToMe() {
		log("onPageDidBackwardToMe");
	}

	@Override
	public void onPageWillBackwardFromMe() {
		log("onPageWillBackwardFromMe");
	}

	@Override
	public void onPageDidBackwardFromMe() {
		log("onPageDidBackwardFromMe");
	}

	@Override
	public void onPageWillBeShown() {
		log("onPageWillBeShown");
	}

	@Override
	public void onPageDidShown() {
		log("onPageDidShown");
	}

	@Override
	public void onPageWillBeHidden() {
		log("onPageWillBeHidden");
	}

	@Override
	public void onPageDidHidden() {
		log("onPageDidHidden");
	}

	@Override
	public void onPageDestroy() {
		log("onPageDestroy");
	}

	public void onRollup() {
		log("onRollup");
	}

	// 后退到上一个页面
	public void backward() {
		// Delegates with a null param, so the navigator receives no return value.
		this.backward(null);
	}

	// 后退到上一个页面， 带参数
	public void backward(String param) {
		// Identity comparison: only the exact instance at the top of the stack may navigate, and
		// any other page's call is ignored.
		if (navigator.getTopPage() == this) {
			navigator.backward(param);
		}
	}

	// 前进
	public void forward(String url) {
		this.forward(url, null);
	}

	// 前进， 带回调函数
	public void forward(String url, final PageCallback runnable) {
		if (navigator.getTopPage() == this) {
			// The given callback is passed on to the navigator alongside the URL, with null as the
			// third argument.
			navigator.forward(url, runnable, null);
		}
	}

	// 回调
	public void callback(String param) {
		if (navigator.getTopPage() == this) {
			navigator.callback(param);
		}
	}

	// 压入流程
	public void pushFlow() {
		if (navigator.getTopPage() == this) {
			navigator.pushFlow();
		}
	}

	// 弹出流程
	public void popFlow(String url) {
		if (navigator.getTopPage() == this) {
			navigator.popFlow(url);
		}
	}

	public void anchorBack() {

	}
}

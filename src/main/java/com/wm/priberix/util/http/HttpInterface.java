package com.wm.priberix.util.http;

import com.wm.priberix.business.dto.error.MessagingException;

import java.io.File;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Callback-based HTTP contract. Each method returns at once and delivers an object of parseClass
 * through ResponseCallBack. The varargs and List overloads differ in how the implementation
 * filters empty parameters.
 */
public interface HttpInterface {
	
	/**
	 * Get 方式提交
	 * @param url
	 * @param mCallBack
	 * @param parseClass
	 * @param mpNameValuePairs
	 * @throws MessagingException 
	 */
	public void get(String url , HttpInterfaceImp.ResponseCallBack mCallBack ,Class parseClass, NameValuePair... mpNameValuePairs) throws MessagingException;
	
	/**
	 * Get 方式提交
	 * @param url
	 * @param mCallBack
	 * @param parseClass
	 * @param list
	 * @throws MessagingException 
	 */
	public void get(String url , HttpInterfaceImp.ResponseCallBack mCallBack ,Class parseClass, List<NameValuePair> list) throws MessagingException;
	
	/**
	 * Post 方式提交
	 * @param url
	 * @param mCallBack
	 * @param parseClass
	 * @param mpNameValuePairs
	 * @throws MessagingException 
	 */
	public void post(String url , HttpInterfaceImp.ResponseCallBack mCallBack ,Class parseClass, NameValuePair... mpNameValuePairs) throws MessagingException;

	/**
	 * Post 方式提交
	 * @param url
	 * @param mCallBack
	 * @param parseClass
	 * @param list
	 * @throws MessagingException 
	 */
	public void post(String url , HttpInterfaceImp.ResponseCallBack mCallBack ,Class parseClass, List<NameValuePair> list) throws MessagingException;
	
	/**
	 * Put 方式提交
	 * @param url
	 * @param mCallBack
	 * @param parseClass
	 * @param mpNameValuePairs
	 * @throws MessagingException 
	 */
	public void put(String url , HttpInterfaceImp.ResponseCallBack mCallBack ,Class parseClass,NameValuePair... mpNameValuePairs) throws MessagingException;

	/**
	 * Put 方式提交
	 * @param url
	 * @param mCallBack
	 * @param parseClass
	 * @param list
	 * @throws MessagingException 
	 */
	public void put(String url , HttpInterfaceImp.ResponseCallBack mCallBack,Class parseClass ,List<NameValuePair> list) throws MessagingException;

	
	/**
	 * 上传文件
	 * @param url
	 * @param mCallBack
	 * @param filekey
	 * @param uploadFile
	 * @throws MessagingException 
	 */
	public void upload(String url ,HttpInterfaceImp.ResponseCallBack mCallBack ,Class parseClass,String filekey ,File uploadFile) throws MessagingException;
	/**
	 * 下载文件
	 */
	public void download();

}

/*
 * Sends GET, POST, PUT and file-upload requests through its own HttpUtils. Name-value pairs become
 * body parameters. HttpExecute sends the request asynchronously and parses the whole response body
 * with fastjson into the given class. Start, progress, success and failure events are forwarded to
 * a ResponseCallBack. No envelope code is checked here, unlike in ApiRequest. initHttpConfig must
 * run before any request; only the varargs overloads check this, and they throw
 * MessagingException.
 */
package com.wm.priberix.util.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wm.priberix.base.MyApplication;
import com.wm.priberix.business.dto.error.MessagingException;
import com.wm.priberix.preference.ApiPreference;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 *  接口封装 get post put
 *
 */
public class HttpInterfaceImp implements HttpInterface{
	
	public final static String     TAG    = HttpInterfaceImp.class.getSimpleName(); 
		
	/**网络*/
	protected HttpUtils mHttpUtils;
	/**本地化*/
	private ApiPreference mApiPreference;
	protected MyApplication myApplication;
	/**Application 上下文*/
	private Context mContext;
	
	/**
	 * Must be called before any request, because it creates mHttpUtils.
	 */
	public void initHttpConfig(Context context) {
		this.mContext =context ;
		myApplication=((MyApplication) context.getApplicationContext());
		mHttpUtils = new HttpUtils();
		// Sets how long HttpUtils keeps cached responses (25000 ms); this does not set a timeout.
		mHttpUtils.configCurrentHttpCacheExpiry(25000L);
	}
	
	/**
	 * Returns null for null or empty input, so no params object is built. Entries that are null or
	 * have an empty value are dropped and logged. For example, (a,"1") and (b,"") give a list
	 * holding only a.
	 */
	private List<NameValuePair> GetListParams(NameValuePair... nameValuePairs){
		if(nameValuePairs == null || nameValuePairs.length == 0){
			return null;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (int i = 0; i < nameValuePairs.length; i++) {
			NameValuePair param = nameValuePairs[i];
			if(param != null && !StringUtil.isEmpty(param.getValue())){
				DMLog.d(TAG , "params : "+param );
				params.add(param);
			}else {
				DMLog.e(TAG , "为空参数params: "+(param == null ? null : param.getName()) );
			}
		}
		return params;
	}
	
	/**
	 * A null list yields null params, so the request goes out with no body parameters and no
	 * headers.
	 */
	private RequestParams hinitRequestParams(List<NameValuePair> nameValuePairs){
		RequestParams mpParams = null;
		if(nameValuePairs!= null){
			mpParams = new RequestParams();
			initAddHeaders(mpParams);
			mpParams.addBodyParameter(nameValuePairs);
		}
		return mpParams;
	}

	
	
	/**
	 * 附加公共头部
	 * @param mParams
	 */
	private void initAddHeaders(RequestParams mParams){
		if(mParams != null){
			mParams.addHeader("", "");
		}
	}

	
	/**
	 * XUtils 执行方法
	 * @param method			get, post or put
	 * @param url				url
	 * @param mParams			拼装好的参数
	 * @param mClass			解析对象
	 * @param mCallBack			回调
	 */
	public void HttpExecute(HttpRequest.HttpMethod  method , String url , RequestParams mParams , final Class mClass ,final ResponseCallBack mCallBack){
		
		
		/**
		 * 执行请求
		 */
		mHttpUtils.send(method, url, mParams, new RequestCallBack<String>() {
			
			// Each lifecycle event is forwarded only when a callback was supplied; without one,
			// the request still runs and its result is discarded.
			@Override
			public void onStart() {
				super.onStart();
				if(mCallBack != null){
					mCallBack.onBackStart();
				}
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				if(mCallBack != null){
					mCallBack.onBackLoading(total, current, isUploading);
				}
			}
			
			@Override
			public void onFailure(HttpException exception, String mess) {
				if(mCallBack != null){
					mCallBack.onBackFailure(exception, mess);
				}
			}
			
			/**
			 * 提交成功
			 */
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				if(mCallBack != null){
					DMLog.d(TAG, "成功获取json数据>>>>>>>>>>>>>>>>>>>>>>>>>>>>: "+ "\n" + info.result);
					
					// A missing body is reported as a success with a null result, not as a
					// failure.
					if(info == null || info.result==null){
						DMLog.e(TAG, "json解析错误");
						mCallBack.onBackSuccess(null);
						return ;
					}
					Object mObject;
					try {
						// The whole body is parsed into mClass, not a "data" field inside it.
						mObject = JSON.parseObject(info.result, mClass);
					} catch (Exception e) {
						DMLog.e(TAG, "json解析错误");
						// A parse error is turned into a failure by wrapping the exception in an
						// HttpException.
						mCallBack.onBackFailure(new HttpException(e), e.getMessage());
						return ;
					}
					mCallBack.onBackSuccess(mObject);
				}
			}
		});
		
	}

	

	
	
	
	
	
	/**
	 * get
	 */
	@Override
	public void get(String url, final ResponseCallBack mCallBack ,Class parseClass,
			NameValuePair... mpNameValuePairs) throws MessagingException {
		// Throws when initHttpConfig has not been called.
		if(mHttpUtils == null ){
			throw new MessagingException("网络初始化异常");
		}
		RequestParams mpParams = hinitRequestParams(GetListParams(mpNameValuePairs));
		HttpExecute(HttpRequest.HttpMethod.GET, url, mpParams, parseClass, mCallBack);
	}
	
	
	/**
	 * get
	 */
	@Override
	public void get(String url, final ResponseCallBack mCallBack ,Class parseClass,
			List<NameValuePair> mpNameValuePairs) throws MessagingException {
		// The list is used as given, so null or empty-valued pairs are not filtered out.
		RequestParams mpParams = hinitRequestParams(mpNameValuePairs);
		HttpExecute(HttpRequest.HttpMethod.GET, url, mpParams, parseClass, mCallBack);
	}
	

	
	
	@Override
	public void post(String url, final ResponseCallBack mCallBack ,Class parseClass,
			NameValuePair... mpNameValuePairs) throws MessagingException {
		if(mHttpUtils == null ){
			throw new MessagingException("网络初始化异常");
		}
		RequestParams mpParams = hinitRequestParams(GetListParams(mpNameValuePairs));
		HttpExecute(HttpRequest.HttpMethod.POST, url, mpParams, parseClass, mCallBack);		
	}

	
	@Override
	public void post(String url, final ResponseCallBack mCallBack ,Class parseClass,
			List<NameValuePair> mpNameValuePairs) throws MessagingException {
		RequestParams mpParams = hinitRequestParams(mpNameValuePairs);
		HttpExecute(HttpRequest.HttpMethod.POST, url, mpParams, parseClass, mCallBack);		
	}

	
	@Override
	public void put(String url, ResponseCallBack mCallBack ,Class parseClass,
			NameValuePair... mpNameValuePairs) throws MessagingException {
		if(mHttpUtils == null ){
			throw new MessagingException("网络初始化异常");
		}
		RequestParams mpParams = hinitRequestParams(GetListParams(mpNameValuePairs));
		HttpExecute(HttpRequest.HttpMethod.PUT, url, mpParams, parseClass, mCallBack);		
	}

	@Override
	public void put(String url, ResponseCallBack mCallBack ,Class parseClass,
			List<NameValuePair> mpNameValuePairs) throws MessagingException {
		RequestParams mpParams = hinitRequestParams(mpNameValuePairs);
		HttpExecute(HttpRequest.HttpMethod.PUT, url, mpParams, parseClass, mCallBack);		
	}

	
	@Override
	public void upload(String url, ResponseCallBack mCallBack ,Class parseClass, String filekey,
			File uploadFile) throws MessagingException {
		// Builds upload params directly, so the file is posted under filekey without the header
		// step used for other requests.
		RequestParams mpParams = new RequestParams();
		mpParams.addBodyParameter(filekey, uploadFile);
		HttpExecute(HttpRequest.HttpMethod.POST, url, mpParams, parseClass, mCallBack);		
	}

	
	@Override
	public void download() {
		
	}
	
	
	/**
	 * Implemented by callers of HttpExecute. It receives the start and loading events, then either
	 * the parsed object or the failure.
	 */
	public static interface ResponseCallBack{
		
		public void onBackFailure(HttpException exception, String mess);
		public void onBackLoading(long total, long current, boolean isUploading);
		public void onBackStart();
		public void onBackSuccess(Object result);
		
	}
	
}

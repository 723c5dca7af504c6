/*
 * Downloads an HTTP response body into a file on a background thread and reports start, throttled
 * progress, success and failure to a listener on the UI thread. The caller executes the task with
 * the request, the target path and a resume flag. When resuming, sendRequest uses a Range header
 * to ask only for the bytes after the existing file's length. handleResponse rejects status codes
 * of 300 and above; otherwise it hands the entity to a CcbFileHandler, which writes the file and
 * calls back noticeHandle with byte counts. cancel stops both that handler and the task.
 */
package com.symetor.framework.download;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentationHttpClient;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpRequestBase;

class CcbFileDownloadHandler extends AsyncTask implements ICcbDownloadHandler, ICcbFileHandlerListener{
	/** 发送进度通知的时间间隔 */
	private final long REFRESH_UI_TIME = 1000;
	private String mTargetPath = null;
	private boolean isResume = false;
	enum DownloadState{
		START, LOADING, FAILURE, SUCCESS
	}
	private HttpClient mClient;
	private ICcbFileDownloadListener mFileDownloadListener;
	private final CcbFileHandler mCcbFileHandler = new CcbFileHandler();
	/**
	 * Holds the uptime of the last LOADING notice; it is reset when writing of the body starts.
	 */
	private long time;
	
	@Override
	protected Object doInBackground(Object... params) {
		// params[0] is the HttpRequestBase; the target path (params[1], via String.valueOf) and
		// the Boolean resume flag (params[2]) are read only when exactly three arguments are
		// passed, and without a path no file is written.
		if(params != null && params.length == 3) {
			mTargetPath = String.valueOf(params[1]);
			isResume = (Boolean) params[2];
		}
		try {
			publishProgress(DownloadState.START);
			sendRequest((HttpRequestBase) params[0]);
		} catch (IOException e) {
			// FAILURE values are the state, exception, status code and message; onProgressUpdate
			// hands only the exception to the listener.
			publishProgress(DownloadState.FAILURE, e, 0, e.getMessage());
		}
		return null;
	}
	
	CcbFileDownloadHandler(HttpClient client, ICcbFileDownloadListener fileDownloadListener) {
		mFileDownloadListener = fileDownloadListener;
		mClient = client;
	}

	/**
	 * 停止文件处理线程和下载线程
	 */
	@Override
	public void cancel() {
		// Flags the file handler to stop as well as cancelling the task, so both the file writing
		// and the request are asked to end.
		mCcbFileHandler.setStop(true);
		cancel(true);
	}
	
	/**
	 * 访问网络
	 * @param request
	 * @throws IOException
	 */
	private void sendRequest(HttpRequestBase request) throws IOException {  
		if(isResume && null != mTargetPath) {
			File f = new File(mTargetPath);
			long offset = 0;
			if(f.isFile() && f.exists()) {
				offset = f.length();
			}  
			// Example: a 5000-byte partial file sends "bytes=5000-", asking the server for
			// everything from that offset on.
			if(offset >  0) {
				request.setHeader("RANGE", "bytes="+offset+"-");
			}
		}
		try {
			if(isCancelled()) {
				return ;
			}
			HttpResponse response;
			if (mClient instanceof HttpClient) {
				response = NBSInstrumentationHttpClient.execute(mClient, request);
			} else {
				response = mClient.execute(request);
			}
			if(isCancelled()) {
				request.abort();
				return ;
			}
			handleResponse(response);
		} catch (UnknownHostException e) {
			// An unresolvable host is reported here directly; every other failure is rethrown as
			// an IOException, which doInBackground reports.
			publishProgress(DownloadState.FAILURE, e, 0, "unknownHostException：can't resolve host");
		} catch (IOException e) {
			throw e;
		} catch (NullPointerException e) {
			throw new IOException("NPE in HttpClient" + e.getMessage());
		} catch (Exception e) {
			throw new IOException("Exception" + e.getMessage());
		}
	}   
	
	@Override
	protected void onProgressUpdate(Object... values) {
		switch ((DownloadState) values[0]) {
		case START:
			if(mFileDownloadListener != null) {
				mFileDownloadListener.onStart();
			}
			break;
		case LOADING:
			if(mFileDownloadListener != null) {
				// The totals arrive boxed and are converted to Long through their string form.
				mFileDownloadListener.onLoading(Long.valueOf(String.valueOf(values[1])),
					Long.valueOf(String.valueOf(values[2])));
			}
			break;
		case FAILURE:
			if(mFileDownloadListener != null) {
				mFileDownloadListener.onFailure((Exception) values[1]);
			}
			break;
		case SUCCESS:
			if(mFileDownloadListener != null) {
				mFileDownloadListener.onSuccess((File) values[1]);
			}
			break;
		}
		super.onProgressUpdate(values);
	}
	
	/**
	 * 对返回数据进行处理
	 * @param response
	 */
	private void handleResponse(HttpResponse response) {
		StatusLine status = response.getStatusLine();
		if(status.getStatusCode() >= 300) {
			String errorStr = "response status error code:" + status.getStatusCode();
			// Status 416 means the requested range starts at or past the end of the resource,
			// which during a resume usually means the file is already complete.
			if(416 == status.getStatusCode() && isResume) {
				errorStr += " \n maybe you have download complete.";
			}
			publishProgress(DownloadState.FAILURE, 
				 new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()), status.getStatusCode(), errorStr);
			HttpEntity errorEntity = response.getEntity();
			if (errorEntity != null) {
				try {
					// Reads the rest of the error body so the response is finished; a failure here
					// is ignored because FAILURE was already published.
					errorEntity.consumeContent();
				} catch (IOException e) {
					// the failure has already been reported
				}
			}
		} else {
			try {
				HttpEntity entity = response.getEntity();
				File file = null;
				if (entity != null) {
					// Starting the interval clock here means the first LOADING notice comes no
					// sooner than REFRESH_UI_TIME after writing begins, unless it is forced.
					time = SystemClock.uptimeMillis();
					if(null != mTargetPath) {
						file = mCcbFileHandler.handleEntity(entity, this, mTargetPath, isResume);
					}
				}
				// SUCCESS is still published, with a null file, when there is no entity or no
				// target path.
				publishProgress(DownloadState.SUCCESS, file);
			} catch (IOException e) {
				publishProgress(DownloadState.FAILURE, e, 0, e.getMessage());
			}
		}
	}
	
	@Override
	public void noticeHandle(long total, long loaded, boolean b) {
		if(mFileDownloadListener == null){
			return;
		}
		
		long currentTime = SystemClock.uptimeMillis();
		
		/** 固定通知时间间隔 */
		if ((currentTime - time) >= REFRESH_UI_TIME || b) {
			time = currentTime;
			publishProgress(DownloadState.LOADING, total, loaded);
		}
	}
}

/*
 * Keeps the splash image on external storage in step with the server's welcome page and reports
 * the outcome to a WellComeDonListener. refresh fetches the page metadata and stores it in
 * welcomePage; hasUpdate then compares the cached file's time with the page's modified date. A
 * newer or missing image is fetched by DownloadWelcomePageThread. Results reach the listener
 * through mHandler on the thread that created the manager: true when the cached image is current
 * or a download succeeds, and false when the response lacks an image or the request or download
 * fails.
 */
package com.wm.priberix.manager;

import com.wm.priberix.business.constants.ServerConfig;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.wm.priberix.dto.WelcomePage;
import com.wm.priberix.dto.WelcomePageCheck;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WelcomePageManager {
	
	private static final String TAG = WelcomePageManager.class.getSimpleName();
	
	private Context mContext;
	private WellComeDonListener mDonListener;
	private WelcomePage welcomePage;
	
	private static final String FILE_SEPARATOR = File.separator;    
    public static final String FILE_PATH = Environment.getExternalStorageDirectory() + FILE_SEPARATOR + "com.wm.priberix" + FILE_SEPARATOR + "welcome" + FILE_SEPARATOR;    
    public static final String WELCOME_PAGE_NAME = "splash.png";
    
    private final static int DOWNLOAD_FINISH = 1;
    
    private final static int DOWNLOAD_FAILED = 2;
    
    @SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DMLog.e(TAG, "WelcomePageManager+++++++++++++++ down state: "+msg.what);
			switch (msg.what) {
			case DOWNLOAD_FINISH:
				if(mDonListener != null){
					mDonListener.downloadFinished(true);
				}
				break;
			case DOWNLOAD_FAILED:
				if(mDonListener != null){
					mDonListener.downloadFinished(false);
				}
			default:
				break;
			}
		}
	};
    
	public WelcomePageManager(Context context, WellComeDonListener mWellComeDonListener) {
		mContext = context;
		mDonListener = mWellComeDonListener;
	}
	
	/**
	 * Must run before hasUpdate, which reads welcomePage set here. A response with no welcome page
	 * or image URL is reported as a failure.
	 */
	public void refresh() {
		ApiRequest<WelcomePageCheck> request = new ApiRequest<WelcomePageCheck>(mContext, ServerConfig.getApiUrl() + "/welcomePage", WelcomePageCheck.class, 
		new OnResultListener<WelcomePageCheck>() {
			@Override
			public void onResult(WelcomePageCheck response) {
				if(response != null && response.getWelcomePage() != null && response.getWelcomePage().getWelcomeImageReal()!= null) {
					welcomePage = response.getWelcomePage();
					
					if (hasUpdate()) {
						downloadWelcomePage(welcomePage.getWelcomeImageReal());
					} 
					else {
						mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
					}
				}else{
					mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
				}
			}

			@Override
			public void onResultError(String msg, int errorCode) {
				if(mDonListener != null){
					mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
				}
				Log.e("WelcomePageManager", msg);
			}
		});
		ApiManager.getInstance(mContext).send(request);
	}
	
	/**
	 * If storage is not mounted it returns false, so refresh reports success with the existing
	 * file. An empty directory means an update is needed. Otherwise only the first listed file's
	 * lastModified is compared with the page's modified date; for example, 1000 < 2000 gives true.
	 */
	public boolean hasUpdate() {
		boolean hasUpdate = false;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(FILE_PATH);
			// 判断文件目录是否存在  
			if (!file.exists()) {  
				file.mkdirs();  
			}
			
            if (file.isDirectory()) {
                // 获取目录下的文件
                File[] childFile = file.listFiles();
                if (childFile == null || childFile.length == 0) {
                    hasUpdate = true;
                    DMLog.i(TAG, "1");
                }
                else if (childFile.length != 0 && childFile[0].lastModified() < welcomePage.getModifiedDate()) {                	
                	hasUpdate = true;
                	DMLog.i(TAG, "time: "+childFile[0].lastModified());
                }
            }
		}
		return hasUpdate;
	}
	
	private void downloadWelcomePage(String wellUrl) {
		new DownloadWelcomePageThread(wellUrl).start();
	}
	
	/**
	 * Overwrites splash.png in FILE_PATH, which hasUpdate has already created when storage was
	 * mounted.
	 */
	class DownloadWelcomePageThread extends Thread {
		String downloadUrl;
		
		public DownloadWelcomePageThread(String url) {
			downloadUrl=url;
		}

		@Override
		public void run() {
			FileOutputStream mFileOutputStream = null;
			InputStream mInputStream = null;
			HttpURLConnection mURLConnection = null;
			File welcomePage = null;
			try {
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					//下载链接
					URL localURL = new URL(downloadUrl);
					mURLConnection = (HttpURLConnection) localURL.openConnection();
					mURLConnection.setConnectTimeout(4000);
					mURLConnection.setReadTimeout(6000);
					mURLConnection.connect();

					mInputStream = mURLConnection.getInputStream();
					
					welcomePage = new File(FILE_PATH, WELCOME_PAGE_NAME);
					mFileOutputStream = new FileOutputStream(welcomePage);

					// 缓存  
					byte[] buffer = new byte[1024];
					// 写入到文件中  
					int readsize = -1;
					// Copies 1 KB chunks until read returns zero or less, and then signals
					// success.
					while ((readsize = mInputStream.read(buffer)) > 0) {
						// 写入文件  
						mFileOutputStream.write(buffer, 0, readsize);
					}
					mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
				}
			}catch (Exception e) {
				// Deletes a partly written image so that a later hasUpdate sees no file and
				// downloads again.
				if (welcomePage != null) {
					welcomePage.delete();
				}
				mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
				Log.e("WelcomePageManager",
						"Download WelcomePage Error", e);
			}finally{
				try{
					if(mFileOutputStream != null){
						mFileOutputStream.close();
					}
					if(mInputStream != null){
						mInputStream.close();
					}
					if(mURLConnection != null){
						mURLConnection.disconnect();
					}
				}catch(Exception e2){
					// An error while closing the streams is also reported as a failure, even after
					// a success message has been sent.
					mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
					Log.e("WelcomePageManager",
							"Close Resource Error", e2);
				}
			}
		}
	}
	
	public interface WellComeDonListener {
		public void downloadFinished(boolean isSuccess);
	}
}

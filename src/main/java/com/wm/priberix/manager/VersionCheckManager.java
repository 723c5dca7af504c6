/*
 * Checks the server for a newer release of the app and, when one exists, either reports it to a
 * callback or shows an update dialog, then downloads, verifies and installs the new APK.
 * checkUpdate stores the server's VersionInfo in versionInfo, which the dialog and download code
 * read later, so a check must finish before a download starts. DownloadApkThread streams the APK
 * to external storage and posts DOWNLOAD, DOWNLOAD_FINISH or DOWNLOAD_ERROR to mHandler, which
 * runs on the thread that built the manager and drives the progress bar and installApk. progress
 * and cancelUpdate are shared between that thread and the UI.
 */
package com.wm.priberix.manager;

import com.wm.priberix.business.constants.ServerConfig;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.wm.priberix.R;
import com.wm.priberix.activity.my.AboutUsActivity;
import com.wm.priberix.dto.VersionInfo;
import com.wm.priberix.dto.VersionInfoCheck;
import com.wm.priberix.preference.CachePreference;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.http.ApiData;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.util.http.param.VersionCheckParam;
import com.wm.priberix.view.CheckUpdateDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class VersionCheckManager implements Serializable {

	private static final long serialVersionUID = -3255033377587981817L;

	private Context mContext;
	
	private static final String FILE_SEPARATOR = File.separator;    
    /**
     * The target directory is fixed on external storage; the download thread creates it if it is
     * missing.
     */
    public static final String FILE_PATH = Environment.getExternalStorageDirectory() + FILE_SEPARATOR + "com.wm.priberix" + FILE_SEPARATOR + "apk" + FILE_SEPARATOR;
    public static final String APK_NAME = "Priberix.apk";
       
    /**
     * Percentage written by the download thread and read by mHandler when a DOWNLOAD message
     * arrives.
     */
    private int progress;
    /**
     * Set by the download dialog's cancel button; the download loop checks it after each written
     * chunk.
     */
    private boolean cancelUpdate = false;
    
    /**
     * Message codes for mHandler, sent by DownloadApkThread.
     */
    public static final int DOWNLOAD = 1;
    public static final int DOWNLOAD_FINISH = 2;
    public static final int DOWNLOAD_ERROR = 3;
    
    private VersionInfo versionInfo;
    private Dialog mDownloadDialog;
    private ProgressBar mProgress;
    private CheckUpdateDialog mCheckUpdateDialog;
    
	public VersionCheckManager(Context context) {
		mContext = context;
	}
	
	/**
	 * With a non-null callback, the result is passed as onUpdate(true/false) and no dialog is
	 * shown. With a null callback, a dialog appears only when an update passes the prompt rules.
	 */
	public void checkUpdate(CheckUpateCallBack mCheckUpateCallBack) {
		VersionCheckParam mVersionCheckParam = new VersionCheckParam();
		String verName = getVersionName();
		mVersionCheckParam.setVersion(verName);
		mVersionCheckParam.setPlatform("ANDROID");
		ApiRequest<VersionInfoCheck> request = new ApiRequest<VersionInfoCheck>(mContext, ServerConfig.getApiUrl() + "/version/latestVersion", VersionInfoCheck.class, ApiData.VerisonCheck.setParams(mVersionCheckParam), 
		new OnResultListener<VersionInfoCheck>() {
			@Override
			public void onResult(VersionInfoCheck response) {
				// getHasUpdate returns a Boolean object, so it is checked for null before it is
				// unboxed in the same condition.
				if(response != null && response.getHasUpdate() != null && response.getVersionInfo() != null && response.getHasUpdate()) {
					versionInfo = response.getVersionInfo();
					
					// From AboutUsActivity the silent and throttling rules are skipped, so an
					// update found there always reaches the callback or dialog.
					if (!(mContext instanceof AboutUsActivity)) {
						// 若为“静默升级”，则不做提示
						if (versionInfo.getIsSilence())
							return;
						
						// The counter is saved in CachePreference, so it persists across checks.
						// For example, a non-forced update prompts on the 1st check, is silent on
						// the 2nd, and prompts again on the 3rd; after the 7th it never prompts
						// unless it is forced.
						int click_count = CachePreference.getInstance(mContext).getUpVersionClickCache();
						click_count ++;
						CachePreference.getInstance(mContext).saveUpVersionClickCache(click_count);
						//若为“强制升级”，则每次都弹框；否则只在第一、三、七次检查时弹框
						click_count = CachePreference.getInstance(mContext).getUpVersionClickCache();
						if (!(versionInfo.getForcedUpdate() || click_count == 1 || click_count == 3 || click_count == 7)) {
							return;
						}
					}
					if(mCheckUpateCallBack != null){
						mCheckUpateCallBack.onUpdate(true);
					}else{
						showConfirmDialog(versionInfo);
					}
				}else{
					if(mCheckUpateCallBack != null){
						mCheckUpateCallBack.onUpdate(false);
					}
				}
			}

			@Override
			public void onResultError(String msg, int errorCode) {
				Log.e("VersionCheckManager", msg);
				if(mCheckUpateCallBack != null){
					mCheckUpateCallBack.onUpdate(false);
				}
			}
		});
		ApiManager.getInstance(mContext).send(request);
	}
	
	/**
	 * Looks up the fixed package name rather than mContext.getPackageName(). It returns an empty
	 * string if that package is not found, and that empty string is then sent as the version.
	 */
	public String getVersionName() {
		String verName = "";
		try {
			verName = mContext.getPackageManager().getPackageInfo("com.wm.priberix", 0).versionName;
		}catch (PackageManager.NameNotFoundException e) {
			Log.e("VersionCheckManager", "GetVersionName Error",
					e);
		}
		return verName;
	}

	/**
	 * Reads versionInfo, so it needs a completed checkUpdate. For a forced update the dialog
	 * cannot be cancelled, and its only other choice ends the whole process.
	 */
	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件更新");
		builder.setMessage(versionInfo.getExplain());
		
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();	
			}
		});

		// 检测版本是否需要强制升级
		if(versionInfo.getForcedUpdate()) {
			builder.setCancelable(false);
			builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					/* 以下是做退出操作 */
					System.exit(0);
				}
			});
		}
		else {
	        builder.setNegativeButton("稍后更新",
		        new DialogInterface.OnClickListener() {
		        	@Override
		        	public void onClick(DialogInterface dialog, int which) {
		        		dialog.dismiss();
		        	}
		        });
		}
		
		Dialog noticeDialog = builder.create();
		noticeDialog.setCanceledOnTouchOutside(false);
		noticeDialog.show();
	}

	private void showConfirmDialog(VersionInfo mVersionInfo) {
		mCheckUpdateDialog = new CheckUpdateDialog(mContext, mVersionInfo, R.style.ConfirmDialog, null);
		mCheckUpdateDialog.setCanceledOnTouchOutside(false);
		mCheckUpdateDialog.setCancelable(false);
		mCheckUpdateDialog.show();
	}
	
	@SuppressLint("InflateParams")
	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("正在更新");
		builder.setCancelable(false);
		
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.progress_softupdate, null);
		mProgress = (ProgressBar)v.findViewById(R.id.update_progress);
		builder.setView(v);
		
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				cancelUpdate = true;
			}
		});
		
		mDownloadDialog = builder.create();
		mDownloadDialog.setCanceledOnTouchOutside(false);
		mDownloadDialog.show();
		downloadApk();
	}
	
	private void downloadApk() {
		new DownloadApkThread().start();
	}
	
	/**
	 * Writes to a fixed file name, replacing any earlier download. If external storage is not
	 * mounted, nothing is downloaded.
	 */
	private class DownloadApkThread extends Thread {

		@Override
		public void run() {
			FileOutputStream mFileOutputStream = null;
			InputStream mInputStream = null;
			HttpURLConnection mURLConnection = null;
			try {
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					//下载链接
					URL localURL = new URL(versionInfo.getDownloadPath());
					mURLConnection = (HttpURLConnection) localURL.openConnection();
					// Both the connect and read timeouts are 6 seconds; a timeout raises an
					// exception, which leads to DOWNLOAD_ERROR.
					mURLConnection.setConnectTimeout(6000);
					mURLConnection.setReadTimeout(6000);
					mURLConnection.connect();
					// 获取文件大小  
					int fileSize = mURLConnection.getContentLength();
					mInputStream = mURLConnection.getInputStream();
					File file = new File(FILE_PATH);
					// 判断文件目录是否存在  
					if (!file.exists()) {  
						file.mkdirs();  
					}
					File apFile = new File(FILE_PATH, APK_NAME);
					mFileOutputStream = new FileOutputStream(apFile);
					int count = 0;
					// 缓存  
					byte[] buffer = new byte[1024];
					// A DOWNLOAD message is posted before the end check on every pass. For
					// example, 51200 of 102400 bytes gives progress 50. A read of zero or less
					// ends the loop with DOWNLOAD_FINISH; cancelling ends it without one, so
					// nothing is installed.
					do {
						int readsize = mInputStream.read(buffer);
						count += readsize;
						// 计算进度条位置
						progress = (int) (((float) count / fileSize) * 100);
						mHandler.sendEmptyMessage(DOWNLOAD);
						// 下载完成
						if (readsize <= 0) {
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						// 写入文件  
						mFileOutputStream.write(buffer, 0, readsize);
					// 取消下载则停止
					} while (!cancelUpdate);
				}
			}catch (Exception e) {
				Log.e("VersionCheckManager",
						"Apk Download Error", e);
				mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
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
					Log.e("WelcomePageManager",
							"Close Resource Error", e2);
				}
			}
			// Runs after the finally block on every path, including errors and cancellation.
			mDownloadDialog.dismiss();
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				mProgress.setProgress(progress);
				break;
			case DOWNLOAD_FINISH:
				installApk();
				break;
			case DOWNLOAD_ERROR:
				Toast.makeText(mContext, "下载安装包异常，请稍后再试", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Returns quietly if the file is gone. A package whose signatures differ is deleted and
	 * reported with the same toast as a download error, so it is never handed to the installer.
	 */
	private void installApk() {
		File apkfile = new File(FILE_PATH, APK_NAME);
		if (!apkfile.exists()) {
			return;
		}
		if (!isSignedLikeInstalledApp(apkfile)) {
			apkfile.delete();
			Toast.makeText(mContext, "下载安装包异常，请稍后再试", Toast.LENGTH_LONG).show();
			return;
		}
		DMLog.e("________________:  ", "pathf: " + apkfile.getPath());
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		mContext.startActivity(i);
	}

	/**
	 * Requires the archive to declare this app's package name. Both signature arrays are compared
	 * as sets, so order and duplicates do not matter. Any missing data or exception counts as a
	 * mismatch.
	 */
	private boolean isSignedLikeInstalledApp(File apkFile) {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !mContext.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			Log.e("VersionCheckManager", "Apk Signature Error", e);
			return false;
		}
	}
	
	
	public interface CheckUpateCallBack{
		public void onUpdate(boolean hasUpdate);
	}
}

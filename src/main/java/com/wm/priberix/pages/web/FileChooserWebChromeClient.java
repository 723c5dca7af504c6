/*
 * Routes file-upload requests from the X5 WebView to a camera or content-picker activity and hands
 * the chosen Uri back to the page. The legacy openFileChooser and onShowFileChooser both store the
 * page's callback in a field, request the camera permission group, and then call openChooser,
 * which starts an activity for result with request code 100 for images or 120 for video. The host
 * Activity must forward its onActivityResult here; whichever callback is pending is then answered
 * and cleared, and answerEmpty does the same on every failure path. cameraFile and cameraUri keep
 * the capture target between starting the activity and getting its result.
 */
package com.wm.priberix.pages.web;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.PermissionUtil;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeX5Client;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.wm.priberix.business.util.AndroidVersionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileChooserWebChromeClient extends WebChromeClient {
	
	private static final String TAG = FileChooserWebChromeClient.class.getSimpleName();
	
	/**
	 * Must be an Activity, because openChooser casts it to start activities for result.
	 */
	private Context context;
	/**
	 * Legacy single-Uri callback; it is set to null once answered, so a late result cannot answer
	 * it twice.
	 */
	private ValueCallback<Uri> uploadMessage;
	ValueCallback<Uri[]> filePathCallback;
	private File cameraFile;
	private PageWebViewClient jsBridge;
	private WebView webView;
	/**
	 * Capture target passed as EXTRA_OUTPUT; it is returned to the page when a successful result
	 * carries no data of its own.
	 */
	private Uri cameraUri;


	public FileChooserWebChromeClient(Context context, WebView webView, PageWebViewClient jsBridge) {
		this.context = context;
		this.webView = webView;
		this.jsBridge = jsBridge;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		DMLog.d("js console-->", " ["+consoleMessage.lineNumber()+"] " + consoleMessage.message());
		return super.onConsoleMessage(consoleMessage);
	}

    @Override
    public void onProgressChanged(WebView webView, int i) {
        NBSWebChromeX5Client.initJSMonitorX5(webView, i);
        super.onProgressChanged(webView, i);
    }

    @Override
	public void onReceivedTitle(WebView webView, String title) {
		super.onReceivedTitle(webView, title);
	}

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		DMLog.d(TAG, "openFileChooser-->acceptType="+acceptType+",capture="+capture);
		uploadMessage = uploadMsg;
		// Only "camera" or "camcorder" ask for direct capture; any other value, including null,
		// passes false, and false always leads to the chooser.
		if (!TextUtils.isEmpty(capture) && (capture.equals("camera") || capture.equals("camcorder"))) {
			requestPermissionAndOpen(acceptType,  true);
		}else {
			requestPermissionAndOpen(acceptType,  false);
		}
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
    	filePathCallback = uploadMsg;
		DMLog.d(TAG, "openFileChooser-->isCaptureEnabled="+(fileChooserParams != null && fileChooserParams.isCaptureEnabled()));
		if (fileChooserParams != null) {
			openForAcceptTypes(fileChooserParams.getAcceptTypes(), fileChooserParams.isCaptureEnabled());
		} else {
			answerEmpty();
		}
        // Returning true keeps the callback pending here, so every path must eventually answer it.
        return true;
    }

	private void requestPermissionAndOpen(final String acceptType, final boolean capture) {
		DMLog.d(TAG, "take-->"+acceptType);
		PermissionUtil.requestPermission(context, new PermissionUtil.IPermission() {
			@Override
			public void onPermissionSuccess(List<String> perList) {
				DMLog.d(TAG, "camera permission is OK!!!");
				// Any exception from building or starting the chooser is caught, printed and answered
				// with an empty result.
				try {
					openChooser(acceptType, capture);
				} catch (Exception e) {
					e.printStackTrace();
					answerEmpty();
				}
			}

			@Override
			public void onPermissionFali() {
				DMLog.d(TAG, "camera permission is FAIL!!!");
				answerEmpty();
			}
		}, com.yanzhenjie.permission.runtime.Permission.Group.CAMERA);
	}

	private void openChooser(String acceptType, boolean capture) {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		Intent captureIntent = null;
		// Request code 100 is used for images and 120 for video; onActivityResult tells the two
		// cases apart by this code.
		int requestCode = 100;
		if (isVideoType(acceptType)) {
			captureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			i.setType("video/*");
			// The file is named after the current time in milliseconds, as in "<millis>.mp4",
			// inside the external cache directory.
			cameraFile = new File(context.getExternalCacheDir(), System.currentTimeMillis()+".mp4");
			cameraUri = com.yanzhenjie.permission.AndPermission.getFileUri(context, cameraFile);
			requestCode = 120;
		}else if (isImageType(acceptType)){
			captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			i.setType("image/*");
			cameraFile = new File(context.getExternalCacheDir(), System.currentTimeMillis()+".jpg");
			cameraUri = com.yanzhenjie.permission.AndPermission.getFileUri(context, cameraFile);
		}
		// Accept types that are neither image nor video open nothing and are answered empty.
		if (captureIntent == null) {
			answerEmpty();
			return;
		}
		// If this returns false, the camera is opened directly with no picker.
		if (shouldUseChooser(acceptType, capture)) {
			// Create camera intents
			List<Intent> cameraIntents = new ArrayList<Intent>();
			// Build cameraIntents list
			List<ResolveInfo> cameras = context.getPackageManager().queryIntentActivities(captureIntent, 0);
			// Each installed camera app gets its own explicit copy of the capture intent, and all
			// of them write to the same cameraUri.
			for (ResolveInfo camera : cameras) {
				String packageName = camera.activityInfo.packageName;
				Intent intent = new Intent(captureIntent);
				intent.setComponent(new ComponentName(camera.activityInfo.packageName, camera.activityInfo.name));
				intent.setPackage(packageName);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
				if (isVideoType(acceptType)) {
					// A value of 1 asks the camera app for high-quality video.
					intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
				}
				cameraIntents.add(intent);
			}
			// Chooser that combines the content picker with the camera intents
			Intent chooserIntent = Intent.createChooser(i, "选择操作");
			// EXTRA_INITIAL_INTENTS lists the camera apps in the chooser next to the content
			// picker.
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[0]));
			((Activity)context).startActivityForResult(chooserIntent, requestCode);
		} else {
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			if (isVideoType(acceptType)) {
				captureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			}
			((Activity)context).startActivityForResult(captureIntent, requestCode);
		}
	}

	private void openForAcceptTypes(String[] acceptTypes, boolean capture) {
		// A null or empty accept-type array opens nothing.
		if (acceptTypes == null || acceptTypes.length <= 0) {
			answerEmpty();
			return;
		}
		// Only the first image or video type is used; for example, ["text/plain", "image/png"]
		// opens the image path for "image/png".
		for (String acceptType: acceptTypes){
			DMLog.d(TAG, "check acceptType->"+acceptType);
			if (isVideoType(acceptType) || isImageType(acceptType)) {
				requestPermissionAndOpen(acceptType,  capture);
				return;
			}
		}
		answerEmpty();
	}

	/**
	 * Legacy callers get Uri.EMPTY and array callers get a zero-length array; both fields are
	 * cleared afterwards.
	 */
	private void answerEmpty() {
		if (uploadMessage != null) {
			uploadMessage.onReceiveValue(Uri.EMPTY);
			uploadMessage = null;
		}
		if (filePathCallback != null) {
			filePathCallback.onReceiveValue(new Uri[0]);
			filePathCallback = null;
		}
	}

	private boolean shouldUseChooser(String acceptType, boolean capture) {
		boolean enabledChooser = !TextUtils.isEmpty(acceptType) && acceptType.contains("chooser");
		return enabledChooser || !capture;
	}

	/**
	 * 检查是否是图片类型
	 */
	private boolean isImageType(String acceptType) {
		// This is a plain substring test, so any string containing "image" matches, not only MIME
		// types.
		return !TextUtils.isEmpty(acceptType) && acceptType.contains("image");
	}

	/**
	 * 检查是否是视频类型
	 */
	private boolean isVideoType(String acceptType) {
		return !TextUtils.isEmpty(acceptType) && acceptType.contains("video");
	}
    
    public Uri getCameraUri() {
    	
    	return cameraUri;
    }

	private View customView;
	private IX5WebChromeClient.CustomViewCallback customViewCallback;

	@Override
	public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
		super.onShowCustomView(view, customViewCallback);
		// When this check is false, only the superclass handles the custom view.
		if (AndroidVersionUtil.isAndroidQOrLater()) {
			// While an earlier callback is still held, this call only tells that callback the view
			// is hidden and clears it; the new view is not attached.
			if (this.customViewCallback != null) {
				this.customViewCallback.onCustomViewHidden();
				this.customViewCallback = null;
				return;
			}
			// The custom view takes the WebView's place in the same parent, which must be a
			// ViewGroup.
			ViewGroup parent = (ViewGroup) webView.getParent();
			parent.removeView(webView);
			parent.addView(view);
			this.customView = view;
			this.customViewCallback = customViewCallback;
		}
	}

	@Override
	public void onHideCustomView() {
		super.onHideCustomView();
		if (AndroidVersionUtil.isAndroidQOrLater()) {
			if (this.customView == null) {
				return;
			}
			if (customViewCallback != null) {
				customViewCallback.onCustomViewHidden();
				customViewCallback = null;
			}
			// Reverses onShowCustomView by putting the WebView back into the parent that held the
			// custom view.
			ViewGroup parent = (ViewGroup) customView.getParent();
			parent.removeView(customView);
			parent.addView(webView);
			customView = null;
		}
	}

	/**
	 * The host Activity must forward its results here, or the pending callback is never answered.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == 100) {
			if (uploadMessage == null && filePathCallback == null) return;
			// The result is null when the activity was cancelled or returned no intent.
			Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
					: intent.getData();
			if (filePathCallback != null) {
				// Image results for array callbacks go through handleSelectedUris so that multiple
				// selections are supported.
				handleSelectedUris(requestCode, resultCode, intent);
			} else if (uploadMessage != null) {
				// A successful result with no data falls back to cameraUri; on a cancel, result is
				// null and null is passed to the callback.
				uploadMessage.onReceiveValue(result == null && resultCode == Activity.RESULT_OK ? cameraUri : result);
				uploadMessage = null;
			}
		} else if (requestCode == 120) {
			if (uploadMessage == null && filePathCallback == null) return;
			Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
					: intent.getData();
			if (filePathCallback != null) {
				if (resultCode == Activity.RESULT_OK) {
					// A successful video result with no data returns cameraUri, and a cancel
					// returns an empty array.
					filePathCallback.onReceiveValue(new Uri[]{result != null ? result : cameraUri});
				}else {
					filePathCallback.onReceiveValue(new Uri[0]);
				}

				filePathCallback = null;
			} else if (uploadMessage != null) {
				if (resultCode == Activity.RESULT_OK) {
					uploadMessage.onReceiveValue(result != null ? result : cameraUri);
				}else {
					// The legacy callback receives Uri.EMPTY on a cancel in the video case, unlike
					// the image case, which passes null.
					uploadMessage.onReceiveValue(Uri.EMPTY);
				}

				uploadMessage = null;
			}
		}


	}

	/**
	 * A successful result with no Intent, or an Intent with no data and no clip items, means a
	 * camera app wrote into cameraUri through EXTRA_OUTPUT. If the Intent has both a data string
	 * and clip items, the single data string wins. A cancel is sent as an empty array rather than null.
	 */
	private void handleSelectedUris(int requestCode, int resultCode, Intent intent) {
		// Both of these guards repeat checks already made by onActivityResult, which is the only
		// caller shown.
		if (requestCode != 100)
			return;
		if (filePathCallback == null)
			return;
		Uri[] results = null;
		// Check that the response is a good one
		if (resultCode == Activity.RESULT_OK) {
			if (intent == null || (intent.getDataString() == null && intent.getClipData() == null)) {
				// If there is not data, then we may have taken a photo
				results = new Uri[]{getCameraUri()};
			} else {
				String dataString = intent.getDataString();
				ClipData clipData = intent.getClipData();
				if (clipData != null) {
					// Every clip item becomes one entry; for example, three selected files give a
					// three-element array.
					results = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						results[i] = item.getUri();
					}
				}
				if (dataString != null)
					results = new Uri[]{Uri.parse(dataString)};
			}
		}
		if (results == null){
			results = new Uri[0];
		}
		filePathCallback.onReceiveValue(results);
		// Cleared so that a later result or answerEmpty does not answer the same callback again.
		filePathCallback = null;
	}

}

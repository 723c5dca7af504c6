/*
 * Feedback screen that loads problem types from the server, lets the user pick one, describe the
 * issue, give a contact phone, attach photos, and submit. Photos come from the camera or gallery
 * through onActivityResult, are shrunk and re-saved, then uploaded one at a time. Their server
 * paths are kept in mPhotoUploadBeans until submitFeedBack joins them into a comma list. When the
 * chosen type's needLog is "true", reportIfNeeded dumps logcat and device info on a worker thread,
 * zips it with a random password and uploads it; submitSuggestion then sends the form with or
 * without the log URL. A stored timestamp limits log uploads to one per minute, and it is
 * refreshed only after a submission that carried a log.
 */
package com.wm.priberix.pages.mine.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.preference.GAStorageHelper;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.FileUtils;
import com.priberix.framework.utils.PermissionUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.priberix.setting.update.util.StorageUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.AppConfig;
import com.wm.priberix.PriberixApplication;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.business.dto.UploadPath;
import com.wm.priberix.business.dto.my.FeedbackTypeInfo;
import com.wm.priberix.business.dto.my.RespFeedbackType;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.FeedbackParams;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.CommonUtils2;
import com.wm.priberix.business.util.ZipUtil;
import com.wm.priberix.pages.mine.user.adapter.FeedbackTypeAdapter;
import com.wm.priberix.views.common.ImageClearView;
import com.wm.priberix.views.common.SelfGridView;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DMSuggestionPage extends BasePage
{
    private static final String TAG = DMSuggestionPage.class.getSimpleName();

	private View navigationBar;
	private View mTitleView, mTitleBack, mTitleMenu;
	private View navHolder;
	private EditText mContentET;
	private EditText mPhoneET;
	/**
	 * Shows the live character count of mContentET, updated on every text change.
	 */
	private TextView mNumberOfWordInput; // 您已输入字数

	private ImageView mAddPictureIV; // 添加图片
	private LinearLayout mPictureLayout;
	/**
	 * Holds one entry per successfully uploaded photo, in upload order; submitFeedBack reads
	 * filePath from each, and the clear button on each thumbnail removes its entry.
	 */
	private List<PhotoSelection> mPhotoUploadBeans = new ArrayList<PhotoSelection>(3);

	private SelfGridView mTypeGV;

	private FeedbackTypeAdapter mTypeAdapter;
	private List<FeedbackTypeInfo> mTypeInfos;
	/**
	 * Id of the selected type; it stays empty until a grid item is tapped, and submitFeedBack
	 * refuses to send while it is empty.
	 */
	private String mType;// 问题类型
	private GAImageView nivJump;
	/**
	 * Camera output file, created just before the capture intent starts and read back in
	 * handlerTakePhoto, since the camera result carries no data of its own.
	 */
	private File mFile;
	/**
	 * needLog flag of the selected type; only the exact string "true" triggers a log upload.
	 */
	private String mNeedLog;

	private ScrollView scrollview;

	private View mContentView,mNetworkErrorView;

	public DMSuggestionPage(Context context)
	{
		super(context);
	}

	@Override
	public View getActionBarView() {
		return navigationBar;
	}

	@Override
	public void onPageInit()
	{
		//处理沉浸式方案
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			int statusBarHeight = AndroidUtil.getStatusBarHeight(getContext());
			ViewGroup.LayoutParams lp = navHolder.getLayoutParams();
			lp.height = statusBarHeight;
			navHolder.setLayoutParams(lp);
		}
		mTitleBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// Hides the keyboard before leaving so it does not stay open over the previous
				// page.
				CommonUtils2.toggleSoftInput(getContext(),mPhoneET,false);
				backward();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		mTitleMenu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				NBSActionInstrumentation.onClickEventEnter(v, this);
				submitFeedBack();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		// Picks the phone hint: the logged-in hint only when a user with a non-empty phone exists,
		// because only then can submitFeedBack fall back to that stored number.
		if(UserManager.getInstance().getUserInfo()!=null){
			if(StringUtil.isEmpty(UserManager.getInstance().getUserInfo().phone))
				mPhoneET.setHint(getResources().getString(R.string.feedback_tel_unlogin_hint));
			else
				mPhoneET.setHint(getResources().getString(R.string.feedback_tel_login_hint));
		}else{
			mPhoneET.setHint(getResources().getString(R.string.feedback_tel_unlogin_hint));
		}

		mTypeAdapter = new FeedbackTypeAdapter(getContext());
		mTypeGV.setAdapter(mTypeAdapter);
		mTypeGV.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				NBSActionInstrumentation.onItemClickEnter(view, position, this);
				// Single selection: every flag is cleared before the tapped item is marked, and
				// its id and needLog are captured for submission. mTypeInfos must already be
				// loaded, which holds once the grid has items.
				for (int i = 0; i < mTypeInfos.size(); i++)
				{
					mTypeInfos.get(i).isSelect = false;
				}
				mTypeInfos.get(position).isSelect = true;
				mType = mTypeInfos.get(position).id;
				mNeedLog = mTypeInfos.get(position).needLog;
				mTypeAdapter.notifyDataSetChanged();
				NBSActionInstrumentation.onItemClickExit();
			}
		});
		mContentET.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				mNumberOfWordInput.setText(baseActivity.getString(R.string.input_the_number_of_words, s.length()));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		mContentET.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Stops the ScrollView from taking the gesture while the finger is down, so the
				// multi-line EditText can scroll its own text; on ACTION_UP the parent may
				// intercept again. Returning false leaves normal EditText touch handling intact.
				scrollview.requestDisallowInterceptTouchEvent(event.getAction()!= MotionEvent.ACTION_UP);
				return false;
			}
		});

		// Starts loading the type list; the page stays blank until the request answers.
		getFeedbackType();
	}


	@Override
	public void onPageWillForwardToMe() {
		super.onPageWillForwardToMe();
		// If imgUrl holds a local image path when the page comes into view, that image is
		// compressed and uploaded like a picked photo.
		if(!StringUtil.isEmpty(imgUrl)){
			compressAndShowImg();
		}
	}

	private void compressAndShowImg(){
		try {
			// Decodes within 720x1280 bounds and overwrites the source file at quality 30 before
			// uploading; any failure is only printed.
			Bitmap bitmap = CommonUtils2.decodeSampledBitmap(imgUrl, 720, 1280);
			File file = new File(imgUrl);
			CommonUtils2.saveBitmapToFile(bitmap, file, 30);
			uploadFile(bitmap, file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hides all three areas while the type request is loading.
	 */
	private void showNoView(){
		mNetworkErrorView.setVisibility(View.GONE);
		mContentView.setVisibility(View.GONE);
		mTitleView.setVisibility(View.GONE);
	}

	private void showErrorView(){
		mNetworkErrorView.setVisibility(View.VISIBLE);
		mContentView.setVisibility(View.GONE);
		mTitleView.setVisibility(View.GONE);
	}

	private void showContentView(){
		mNetworkErrorView.setVisibility(View.GONE);
		mContentView.setVisibility(View.VISIBLE);
		mTitleView.setVisibility(View.VISIBLE);
	}

	private void showImgView(RespFeedbackType rsp){
		// The banner keeps a 355:86 ratio across the screen width minus 20dp. For example, a width
		// of 1040 px gives 1040*86/355 = 251.9, stored as 251.
		int width = AndroidUtil.getScreenWidth(getContext())-AndroidUtil.dp2px(getContext(),20);
		double height = width * 86 * 1.0 / 355;
		ViewGroup.LayoutParams layoutParams = nivJump.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = (int) height;
		nivJump.setLayoutParams(layoutParams);

		// The banner shows only when the response has an image URL, and it becomes clickable only
		// when a jump URL is also present.
		if(!StringUtil.isEmpty(rsp.appFeedbackImg)){
			nivJump.setVisibility(View.VISIBLE);
			nivJump.setNormalImageUrl(rsp.appFeedbackImg);

			final String jumpUrl = rsp.appFeedbackUrl;
			if(!StringUtil.isEmpty(jumpUrl)){
				nivJump.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						navigator.forward(jumpUrl);
						NBSActionInstrumentation.onClickEventExit();
					}
				});
			}
		}else{
			nivJump.setVisibility(View.GONE);
		}
	}

	/**
	 * Retries the type request, for example after showErrorView.
	 */
	public void reload() {
		getFeedbackType();
	}

	/**
	 * 获取反馈类型数据
	 */
	private void getFeedbackType(){
	    // Posts an empty body; onLoading hides everything and shows the loader, success shows the
	    // content, and error swaps in the network error view.
	    RequestManager.getInstance().post(ApiEndpoints.FeedbackTypesUrls.getFeedBackTypesUrl, "", RespFeedbackType.class,
                new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                handleFeedbackType((RespFeedbackType) o);
            }

            @Override
            public void onLoading() {
                showLoadingDialog();
                showNoView();
            }

            @Override
            public void onError(String statusCode, String statusMsg) {
                dismissLoadingDialog();
                showErrorView();

            }

            public void handleFeedbackType(RespFeedbackType rsp){
                dismissLoadingDialog();
                showContentView();

                showImgView(rsp);

                // Keeps the list so the grid click handler can read ids and needLog by position.
                mTypeInfos = rsp.feedBackType;
                mTypeAdapter.setTypes(mTypeInfos);
            }
        });
	}

	/**
	 * 提交用户反馈
	 */
	private void submitFeedBack()
	{
		// Checks run in order: type, trimmed description, then phone; the first failure shows a
		// toast and stops.
		if (TextUtils.isEmpty(mType))
		{
			showAlertToast("请选择问题类型");
			return;
		}
		String content = mContentET.getText().toString().trim();
		if(StringUtil.isEmpty(content)){
			showAlertToast("请描述下问题");
			return;
		}

		String phone = mPhoneET.getText().toString();
		// If the typed phone is not valid but the logged-in user has a stored phone, that stored
		// number is used instead. For example, an empty field plus a stored valid number submits
		// the stored number; otherwise the typed value must pass isPhone.
		if (!StringUtil.isPhone(phone) && UserManager.getInstance().getUserInfo()!=null
				&& !StringUtil.isEmpty(UserManager.getInstance().getUserInfo().phone))
		{
			phone = UserManager.getInstance().getUserInfo().phone;
		}
		if (!StringUtil.isPhone(phone))
		{
			showAlertToast("请输入正确的手机号码");
			return;
		}
		StringBuffer buffer = new StringBuffer();
		for (PhotoSelection selection : mPhotoUploadBeans)
		{
			// Builds "a,b," and then drops the trailing comma to give "a,b"; with no photos the
			// path is an empty string.
			buffer.append(selection.filePath + ",");
		}
		if (buffer.length() > 0)
			buffer.deleteCharAt(buffer.length() - 1);
        DMLog.e(TAG, "path=" + buffer.toString());
        final String path = buffer.toString();
		final FeedbackParams feedbackParams = new FeedbackParams(content, path, phone, mType);
		// The loading dialog opened here stays up through the optional log upload and the submit
		// request, and it is dismissed in submitSuggestion's callbacks.
		showLoadingDialog();

		// A failed or skipped log upload still submits the feedback, only without logUrl and
		// zipPwd.
		if ("true".equals(mNeedLog))
        {
            reportIfNeeded(new LogReportCallback()
            {
                @Override
                public void onLogUploaded(String url, String password)
                {
                    DMLog.i("upload log success[" + url + "]");
                    feedbackParams.logUrl = url;
                    feedbackParams.zipPwd = password;
                    submitSuggestion(feedbackParams);
                }

                @Override
                public void onLogUploadFailed(String errMsg)
                {
                    DMLog.i("upload log fail[" + errMsg + "]");
                    // 无网络/最新结果日志已上报等失败后需要使logUrl保持为空，依然提交意见
                    submitSuggestion(feedbackParams);
                }
            });
        } else
        {
            submitSuggestion(feedbackParams);
        }
	}

    private void submitSuggestion(final FeedbackParams params)
    {
        // onLoading is empty because submitFeedBack has already shown the loader.
        RequestManager.getInstance().post(ApiEndpoints.FeedbackAddUrls.feedbackAddUrl, params.toJsonString(), BasePo.class,
                new RequestListener()
                {
                    @Override
                    public void onSuccess(Object obj)
                    {
                        handleResponse((BasePo) obj);
                    }

                    @Override
                    public void onLoading()
                    {
                    }

                    public void handleResponse(BasePo rsp)
                    {
                        // The log cooldown timestamp is saved only when the server accepted
                        // feedback that carried a log URL, so a failed submission does not block
                        // the next log upload.
                        if (!TextUtils.isEmpty(params.logUrl))
                        {
                            updateLastReportTime();
                        }
                        dismissLoadingDialog();
                        showSuccessToast("提交成功");
                        CommonUtils2.toggleSoftInput(getContext(), mPhoneET, false);
                        backward();
                    }

                    @Override
                    public void onError(String statusCode, String statusMsg)
                    {
                        dismissLoadingDialog();
                        showAlertToast(statusMsg);
                    }
                });
    }

	private void addPicture()
	{
		// Item 0 asks for camera permission and then captures to a temp file with request code 0;
		// item 1 opens the image picker with request code 1. Both codes are matched in
		// onActivityResult.
		new AlertDialog.Builder(getContext()).setTitle("最多上传3张照片").setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				switch (which)
				{
					case 0:
						PermissionUtil.requestPermission(baseActivity, new PermissionUtil.IPermission()
						{
							@Override
							public void onPermissionSuccess(List<String> grantedPermissions)
							{
								// The photo is written straight to mFile through EXTRA_OUTPUT,
								// using a content URI from the permission library rather than a
								// raw file path.
								Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
								try
								{
									mFile = CommonUtils2.createTempImageFile(getContext());
									intent.putExtra(MediaStore.EXTRA_OUTPUT, com.yanzhenjie.permission.AndPermission.getFileUri(getContext(), mFile));
									((BaseActivity) getContext()).startActivityForResult(intent, 0);
								} catch (Exception e)
								{
									e.printStackTrace();
								}
							}

							@Override
							public void onPermissionFali()
							{
							}
						}, Permission.Group.CAMERA);

						break;
					case 1:
						Intent intent = new Intent(Intent.ACTION_PICK);
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						((BaseActivity) getContext()).startActivityForResult(intent, 1);
						break;
					default:
						break;
				}
			}
		}).setNegativeButton("取消", null).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled or failed picks are ignored, so mFile may point at an unused temp file.
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode)
		{
			case 0:
				handlerTakePhoto();
				break;
			case 1:
				// The gallery result carries the chosen image's Uri in data.
				handlerPhoto(data.getData());
				break;
			default:
				break;
		}
	}

	private void handlerTakePhoto()
	{
		try
		{
			// 照片压缩
			Bitmap bitmap = CommonUtils2.decodeSampledBitmap(mFile.getAbsolutePath(), 720, 1280);
			// Rotates by the orientation stored in the image so the photo appears upright before
			// it is re-saved over mFile.
			int angle = CommonUtils2.getImageRotation(mFile.getAbsolutePath());
			if (angle != 0)
			{
				bitmap = CommonUtils2.rotateBitmap(angle, bitmap);
			}
			CommonUtils2.saveBitmapToFile(bitmap, mFile, 30);
			uploadFile(bitmap, mFile);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void handlerPhoto(Uri uri)
	{
		try
		{
			// The picked image is resolved to a file path and copied, compressed, into a new temp
			// file, so the user's original is not overwritten. Failures show a retry toast.
			String path = CommonUtils2.getFilePathFromUri(getContext(), uri);
			Bitmap bitmap = CommonUtils2.decodeSampledBitmap(path, 720, 1280);
			// 照片压缩
			File file = CommonUtils2.createTempImageFile(getContext());
			CommonUtils2.saveBitmapToFile(bitmap, file, 30);
			uploadFile(bitmap, file);
		} catch (Exception e)
		{
			e.printStackTrace();
			showAlertToast("图片读取失败，请重试");
		}
	}

	private void uploadFile(final Bitmap bitmap, final File file)
	{
		// Decided before the upload starts, from the count of photos already uploaded: when two
		// are present the one now uploading is the third, so the add button is hidden.
		if (isExceed())
		{
			mAddPictureIV.setVisibility(View.GONE);
		} else
		{
			mAddPictureIV.setVisibility(View.VISIBLE);
		}
		UploadPath uploadPath = UploadPath.FEEDBACK_SNAPSHOOT;
		// On success, the returned server path is stored with the thumbnail. On failure, no entry
		// is added and the add button reappears.
		CommonUtils2.uploadIcon(uploadPath, file, new DMUserInfoPage.PhotoUploadCallback()
		{

			@Override
			public void onUploadStart() {
				showLoadingDialog();
			}

			@Override
			public void onUploadSuccess(String path, String url) {
				DMLog.e(TAG, "onFinishUpload");
				DMLog.e(TAG, "imagePath=" + path);
				DMLog.e(TAG, "imageUrl=" + url);
				addPhoto(bitmap, file, path);
				dismissLoadingDialog();
			}

			@Override
			public void onUploadFailure(String code, String path) {
				showAlertToast("网络异常，上传失败，请重试");
				mAddPictureIV.setVisibility(View.VISIBLE);
				dismissLoadingDialog();
			}
		});
	}

	private boolean isExceed()
	{
		// Returns true only at exactly two existing photos. For example, sizes 0 and 1 keep the
		// add button visible, and size 2 hides it for the third upload.
		int count = 2;
		if (count == mPhotoUploadBeans.size())
			return true;
		return false;
	}

	private void addPhoto(final Bitmap bitmap, final File file, final String url)
	{
		final PhotoSelection photo = new PhotoSelection();
		photo.clearView = new ImageClearView(getContext(), 55);
		photo.clearView.setImageView(bitmap);
		photo.file = file;
		photo.filePath = url;
		// Inserted at index 0, ahead of the layout's existing children, so the newest thumbnail
		// comes first.
		mPictureLayout.addView(photo.clearView,0);
		mPhotoUploadBeans.add(photo);
		photo.clearView.setOnClearPicListener(new ImageClearView.OnClearPicListener()
		{
			@Override
			public void onClear()
			{
				// Clearing drops both the list entry and the view, and it shows the add button
				// again because the count is now below the limit.
				mPhotoUploadBeans.remove(photo);
				mPictureLayout.removeView(photo.clearView);
				mAddPictureIV.setVisibility(View.VISIBLE);
			}
		});
	}
	
	private String imgUrl;
	public static void fowardIn(GANavigator navigator, String targetUrl)
    {
		navigator.forward(targetUrl);
    }

    public static void fowardInWithImgUrl(GANavigator navigator,String imgPath,String targetUrl){
		// Builds the target by appending targetUrl directly after imgPath, with no separator
		// added.
		navigator.forward(imgPath.concat(targetUrl));
	}

	// 最近一次上报日志的系统时间
    private static final String LAST_LOG_REPORT_TIME_KEY = "last_log_report_time";

    private void reportIfNeeded(final LogReportCallback callback)
    {
        // Without external storage, failure is reported synchronously so submission continues
        // without a log.
        if (!FileUtils.isExternalStorageAvailable()) // sd卡校验SD卡不存在等情况
        {
            DMLog.i("SDCard Unmounted!!!!!can not report log!!!!");
            callback.onLogUploadFailed("SDCard Unmounted!");
            return;
        }
        // 是否已报告过
        final long lastReportTime = PriberixPrefs.getLongOrDefault(LAST_LOG_REPORT_TIME_KEY, -1L);
        final long now = System.currentTimeMillis();
        final long interval = now - lastReportTime;
        long INTERVAL = 60 * 1000;
        if (interval < INTERVAL)
        {
            callback.onLogUploadFailed("Already reported " + interval + " millis ago!");
            return;
        }

        // Log collection, zipping and the upload start run off the UI thread because logcat is
        // waited on.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // 清除上一次日志文件
                    final File logFile = new File(StorageUtils.getExternalFiles(), "dmlogcat.txt");
                    // Removes any earlier dump so the file starts with the fresh device header.
                    if (logFile.exists())
                    {
                        logFile.delete();
                    }

                    // 保存设备信息
                    writeDeviceInfo(logFile);

                    // 收集日志文本
                    String path = logFile.getAbsolutePath();
                    // logcat -d dumps the current buffer and exits; waitFor blocks this worker
                    // until the file is complete, before it is zipped.
                    Runtime.getRuntime().exec("logcat -d -v time -f " + path).waitFor();

                    // 压缩,设置压缩包名
                    String fnRnd = StringUtil.getRandomString(8);
                    String tx = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date(System.currentTimeMillis()));
                    final File zippedFile = new File(StorageUtils.getExternalFiles(), fnRnd + "_" + tx + ".zip");
                    final String zipPwd = StringUtil.getRandomString(6);
                    ZipUtil.zipFileWithPassword(path, zippedFile.getAbsolutePath(), zipPwd);

                    // 上报压缩包文件
                    CommonUtils2.uploadFile2("/androidLog", zippedFile, new CommonUtils2.UploadCallback()
                    {
                        @Override
                        public void onSuccess2(String filePath, String fileUrl)
                        {
                            DMLog.i("upload success! filPath=" + filePath + ", fileUrl=" + fileUrl);
                            if (callback != null)
                            {
                                callback.onLogUploaded(fileUrl, zipPwd);
                            }
                            // Both temp files are deleted after the upload callback, whether it
                            // succeeded or failed.
                            logFile.delete();
                            zippedFile.delete();
                        }

                        @Override
                        public void onStart()
                        {

                        }

                        @Override
                        public void onError2(String errorCode, String errorMsg)
                        {
                            if (callback != null)
                            {
                                callback.onLogUploadFailed("upload err: " + errorMsg);
                            }
                            logFile.delete();
                            zippedFile.delete();
                        }
                    });
                } catch (Exception e)
                {
                    e.printStackTrace();
                    final String errMsg = "report err: " + e.getMessage();
                    // Any exception from file, process or zip work is posted to the UI thread via
                    // the view's message queue before the callback runs, so the feedback is still
                    // submitted without a log.
                    mTitleMenu.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (callback != null)
                            {
                                callback.onLogUploadFailed(errMsg);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private void writeDeviceInfo(File logFile)
    {
        Context application = PriberixApplication.getContext();
        // Builds a readable header of time, environment, build data, device ID, memory, OS and
        // screen data for the log dump.
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
        String time = df.format(new Date(System.currentTimeMillis()));
        String appName = AndroidUtil.getAppName(application);
        String uuid = GAStorageHelper.getUUID();
        String sysVersion = AndroidUtil.getSysVersion();
        String deviceInfo = AndroidUtil.getDeviceInfo();
        String infoText =
                         "----------------------\n"
                        + "截取时间:" + time + "\n"
                        + "接口环境:" + Api.getEnv() + "\n"
                        + "应用名称:" + appName + "\n"
                        + "内部版本号:" + AppConfig.versionCode + "\n"
                        + "外部版本号:" + AppConfig.version + "\n"
                        + "APK编译类型:" + AppConfig.buildType + "\n"
                        + "APK编译时间:" + AppConfig.numericAppId + "\n"
                        + "GIT提交时间:" + AppConfig.gitCommitTime + "\n"
                        + "GIT提交版本:" + AppConfig.gitVersion + "\n"
                        + "设备ID:" + uuid + "\n"
                        + AndroidUtil.getMemoryInfo() + "\n"
                        + "Android版本:" + sysVersion + "\n"
                        + "设备信息:" + deviceInfo + "\n"
                        + "分辨率:" + AndroidUtil.getScreenSize(application) + "\n"
                        + "屏幕密度:" + AndroidUtil.getDensityDpi(application) + "\n"
                        + "----------------------" + "\n";

        try {
            // Opens in append mode; since the file was just deleted, this header begins it. Write
            // errors are only printed, and the logcat dump still follows.
            OutputStream out = new FileOutputStream(logFile, true);
            out.write(infoText.getBytes());
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Exactly one of the two methods is called per reportIfNeeded call; both lead to
     * submitSuggestion, the success method with the uploaded URL and zip password.
     */
    interface LogReportCallback
    {
        // 日志上报成功回调 @param logUrl 日志文件的线上地址 @param zipPwd 压缩包密码
        void onLogUploaded(String logUrl, String zipPwd);

        // 日志上报失败回调 @param errMsg 失败原因描述
        void onLogUploadFailed(String errMsg);
    }

    private void updateLastReportTime()
    {
        // Stores the current time as the start of the one-minute log cooldown that reportIfNeeded
        // checks.
        PriberixPrefs.putLong(LAST_LOG_REPORT_TIME_KEY, System.currentTimeMillis());
    }
}

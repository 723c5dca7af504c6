/*
 * Provides a feedback form page: it loads the feedback types and an optional banner from the
 * server, lets the user pick one type, type a description and a phone number, and attach up to
 * three compressed and uploaded pictures. The submit button checks these inputs, joins the
 * uploaded picture paths into the request, and posts it. When the chosen type's needLog is "true",
 * it first runs reportIfNeeded on a background thread. That step dumps logcat plus a device-info
 * header into a file, zips it with a random password and uploads it. The resulting URL and
 * password then ride along in the same request. Picture handling flows from addPicture to
 * onActivityResult, then to a handler, then uploadFile and addPhoto, all sharing mPhotoUploadBeans
 * and mPictureLayout.
 */
package com.priberix.mine.pages;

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
import android.text.format.DateUtils;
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
import com.priberix.framework.BuildInfoHelper;
import com.priberix.framework.ContextHelper;
import com.wm.priberix.business.dto.UploadPath;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.preference.GAStorageHelper;
import com.priberix.framework.preference.SharedUtils;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.FileUtils;
import com.priberix.framework.utils.PermissionUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.priberix.mine.R;
import com.priberix.mine.constant.ApiData;
import com.wm.priberix.business.http.param.FeedbackParams;
import com.wm.priberix.views.common.ImageClearView;
import com.wm.priberix.pages.mine.user.PhotoUploadBean;
import com.wm.priberix.util.ComUtils;
import com.wm.priberix.business.util.CommonUtils2;
import com.priberix.mine.util.ZipUtil;
import com.wm.priberix.pages.mine.user.adapter.FeedbackTypeAdapter;
import com.wm.priberix.business.dto.my.FeedbackTypeInfo;
import com.wm.priberix.business.dto.my.RespFeedbackType;
import com.wm.priberix.views.common.SelfGridView;
import com.priberix.mine.view.user.UserManager;
import com.priberix.setting.update.util.StorageUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.yanzhenjie.permission.AndPermission;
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

/**
 * @description 意见反馈
 */
public class DMSuggestionPage extends BasePage {
    private static final String TAG = DMSuggestionPage.class.getSimpleName();

    private View navigationBar;
    private View navHolder;
    private View mTitleView;
    private View mTitleBack;
    private View mTitleMenu;
    private View mContentView;
    private View mNetworkErrorView;
    private SelfGridView mTypeGV;
    private EditText mContentET;
    private TextView mNumberOfWordInput;
    private EditText mPhoneET;
    private LinearLayout mPictureLayout;
    private ImageView mAddPictureIV;

    private FeedbackTypeAdapter mTypeAdapter;
    private List<FeedbackTypeInfo> mTypeInfos;
    /**
     * Holds one entry per successfully uploaded picture, in upload order; uploadFile and isExceed
     * use its size to decide whether the add button stays visible, and submitFeedBack joins its
     * imagePath values.
     */
    private List<PhotoUploadBean> mPhotoUploadBeans = new ArrayList<>(3); // 上传图片信息
    /**
     * 拍照file
     **/
    private File mFile;
    private GAImageView nivJump;
    private String imgUrl;
    private ScrollView scrollview;

    /**
     * Id of the single selected feedback type; stays null until the user taps a type, which blocks
     * submission.
     */
    private String mType;
    /**
     * Copied from the selected type; only the exact string "true" triggers the log upload before
     * submitting.
     */
    private String mNeedLog;

    public DMSuggestionPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return navigationBar;
    }

    @Override
    public void onPageInit() {
        // Sizes the placeholder above the title bar to the status bar height, so the bar's content
        // sits below the status bar on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = AndroidUtil.getStatusBarHeight(getContext());
            ViewGroup.LayoutParams params = navHolder.getLayoutParams();
            params.height = statusBarHeight;
            navHolder.setLayoutParams(params);
        }
        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Hides the keyboard before leaving the page, so it does not stay open over the
                // previous page.
                ComUtils.isShowKeyboard(getContext(), mPhoneET, false);
                backward();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mTitleMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                submitFeedBack();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Picks the login hint only when a user is known and has a non-empty phone, matching
        // submitFeedBack, which falls back to that stored phone.
        if (UserManager.getInstance().getUserInfo() != null) {
            if (StringUtil.isEmpty(UserManager.getInstance().getUserInfo().phone)) {
                mPhoneET.setHint(getResources().getString(R.string.feedback_tel_unlogin_hint));
            } else {
                mPhoneET.setHint(getResources().getString(R.string.feedback_tel_login_hint));
            }
        } else {
            mPhoneET.setHint(getResources().getString(R.string.feedback_tel_unlogin_hint));
        }

        mTypeAdapter = new FeedbackTypeAdapter(getContext());
        mTypeGV.setAdapter(mTypeAdapter);
        mTypeGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Clears every type's flag before setting the tapped one, so the grid always shows
                // exactly one selected type; mType and mNeedLog follow the same position.
                for (int i = 0; i < mTypeInfos.size(); i++) {
                    mTypeInfos.get(i).isSelect = false;
                }
                mTypeInfos.get(position).isSelect = true;
                mType = mTypeInfos.get(position).id;
                mNeedLog = mTypeInfos.get(position).needLog;
                mTypeAdapter.notifyDataSetChanged();
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        // 输入字数
        mContentET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the full current length of the text, so the counter also stays correct
                // after paste or delete.
                mNumberOfWordInput.setText(baseActivity.getString(R.string.input_the_number_of_words, s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 解决ScrollView嵌套EditText时内部滚动的问题
        mContentET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is down or moving in the text box, the ScrollView is told not to
                // intercept, so the box scrolls its own text; on ACTION_UP the parent gets events
                // back. Returning false lets the EditText still handle the touch.
                scrollview.requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
                return false;
            }
        });

        // Requests the types once on init; reload repeats the same call.
        getFeedbackType();
    }

    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();
        // Runs the same compress-and-upload path as the camera and album handlers whenever imgUrl
        // holds a path when the page comes back into view.
        if (!StringUtil.isEmpty(imgUrl)) {
            compressAndShowImg();
        }
    }

    /**
     * @Description 压缩图片并显示
     */
    private void compressAndShowImg() {
        try {
            // Resamples the image at imgUrl and writes it back over the same file before
            // uploading, so the upload and the preview share the reduced bitmap.
            Bitmap bitmap = CommonUtils2.decodeSampledBitmap(imgUrl, 720, 1280);
            File file = new File(imgUrl);
            CommonUtils2.saveBitmapToFile(bitmap, file, 30);
            uploadFile(bitmap, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides all three areas while the type request is loading, so neither stale content nor the
     * error view shows behind the loading dialog.
     */
    private void showNoView() {
        mNetworkErrorView.setVisibility(View.GONE);
        mContentView.setVisibility(View.GONE);
        mTitleView.setVisibility(View.GONE);
    }

    private void showErrorView() {
        mNetworkErrorView.setVisibility(View.VISIBLE);
        mContentView.setVisibility(View.GONE);
        mTitleView.setVisibility(View.GONE);
    }

    private void showContentView() {
        mNetworkErrorView.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
        mTitleView.setVisibility(View.VISIBLE);
    }

    private void showImgView(RespFeedbackType feedbackType) {

        // The banner width is the screen width minus 20dp of margin, and the height keeps a 355:86
        // ratio. For example, a width of 1020px gives 1020 * 86 / 355 ≈ 247.09, which is cast to
        // 247px.
        int screenWidth = AndroidUtil.getScreenWidth(getContext()) - AndroidUtil.dp2px(getContext(), 20);
        double height = screenWidth * 86 * 1.0 / 355;

        ViewGroup.LayoutParams layoutParams = nivJump.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = (int) height;
        nivJump.setLayoutParams(layoutParams);

        // The banner appears only when the response carries an image URL; a click handler is
        // attached only when a target URL is also present, so an image alone is not clickable.
        if (!StringUtil.isEmpty(feedbackType.appFeedbackImg)) {
            nivJump.setVisibility(View.VISIBLE);
            nivJump.setNormalImageUrl(feedbackType.appFeedbackImg);
            final String url = feedbackType.appFeedbackUrl;
            if (!StringUtil.isEmpty(url)) {
                nivJump.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        navigator.forward(url);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        } else {
            nivJump.setVisibility(View.GONE);
        }

    }

    /**
     * Re-issues the type request, which runs through the same loading, content and error view
     * switching as on first load.
     */
    public void reload() {
        getFeedbackType();
    }

    /**
     * @Description 意见反馈类型
     */
    private void getFeedbackType() {
        // Posts an empty body; onLoading hides the page behind the loading dialog, and onSuccess
        // shows the content, fills the banner and hands the type list to the adapter.
        RequestManager.getInstance().post(ApiData.FeedbackType.URL, "", RespFeedbackType.class, new RequestListener<RespFeedbackType>() {

            @Override
            public void onLoading() {
                showLoadingDialog();
                showNoView();
            }

            @Override
            public void onSuccess(RespFeedbackType data) {
                dismissLoadingDialog();
                showContentView();

                showImgView(data);

                // The list is kept here as well as in the adapter, because the grid's click
                // handler changes isSelect on these same objects before calling
                // notifyDataSetChanged.
                mTypeInfos = data.feedBackType;
                mTypeAdapter.setTypes(mTypeInfos);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                dismissLoadingDialog();
                showErrorView();
            }
        });
    }

    /**
     * @Description 提交反馈内容
     */
    private void submitFeedBack() {
        // Checks run in order: type, then trimmed description, then phone. The first failure shows
        // a toast and stops, so no request is sent.
        if (TextUtils.isEmpty(mType)) {
            showAlertToast("请选择问题类型");
            return;
        }

        // 内容
        String content = mContentET.getText().toString().trim();
        if(StringUtil.isEmpty(content)) {
            showAlertToast("请描述下问题");
            return;
        }

        // 电话号码
        String phone = mPhoneET.getText().toString();
        // If the typed text is not a valid phone but the logged-in user has a stored phone, the
        // stored one is used instead. For example, an empty field with a stored phone still
        // passes, while an empty field with no stored phone fails the next check.
        if (!StringUtil.isPhone(phone) && UserManager.getInstance().getUserInfo() != null
                && !StringUtil.isEmpty(UserManager.getInstance().getUserInfo().phone)) {
            phone = UserManager.getInstance().getUserInfo().phone;
        }
        if (!StringUtil.isPhone(phone)) {
            showAlertToast("请输入正确的手机号码");
            return;
        }

        // 图片
        StringBuffer path = new StringBuffer();
        // Joins the uploaded paths with commas and drops the trailing one. For example, paths "a"
        // and "b" give "a,b,", which becomes "a,b"; with no pictures the string stays empty.
        for (PhotoUploadBean photoUploadBean : mPhotoUploadBeans) {
            path.append(photoUploadBean.imagePath + ",");
        }
        if (path.length() > 0) {
            path.deleteCharAt(path.length() - 1);
        }
        DMLog.e(TAG, "path=" + path.toString());

        final FeedbackParams params = new FeedbackParams(content, path.toString(), phone, mType);
        // The dialog opened here is dismissed only inside submitSuggestion's callbacks, which
        // covers both the log and no-log paths.
        showLoadingDialog();
        if ("true".equals(mNeedLog)) {
            // 上传日志
            reportIfNeeded(new ReportCallback() {
                @Override
                public void onSuccess(String fileUrl, String zipPwd) {
                    DMLog.i("upload log success[" + fileUrl + "]");
                    params.logUrl = fileUrl;
                    params.zipPwd = zipPwd;
                    submitSuggestion(params);
                }

                @Override
                public void onFail(String msg) {
                    DMLog.i("upload log fail[" + msg + "]");
                    submitSuggestion(params);
                }
            });
        } else {
            // 意见反馈
            submitSuggestion(params);
        }
    }

    /**
     * Sends the assembled parameters as JSON; on success it closes the page, and on error it keeps
     * the form so the user can retry.
     */
    private void submitSuggestion(final FeedbackParams params) {
        // 意见反馈
        RequestManager.getInstance().post(ApiData.SuggestCallBack.URL, params.toJsonString(), BasePo.class, new RequestListener<BasePo>() {

            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(BasePo basePo) {
                // Stores the report time only when a log URL was actually sent, so the one-minute
                // throttle in reportIfNeeded counts only completed log submissions.
                if (!TextUtils.isEmpty(params.logUrl)) {
                    updateLastReportTime();
                }

                dismissLoadingDialog();
                showSuccessToast("提交成功");
                ComUtils.isShowKeyboard(getContext(), mPhoneET, false);
                backward();
            }

            @Override
            public void onError(String errCode, String errMsg) {
                dismissLoadingDialog();
                showAlertToast(errMsg);
            }
        });
    }

    /**
     * @Description 添加图片
     */
    private void addPicture() {
        // Offers camera or album; the positions 0 and 1 are reused as request codes so
        // onActivityResult can tell the two sources apart.
        new AlertDialog.Builder(getContext()).setTitle("最多上传3张照片").setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        PermissionUtil.requestPermission(baseActivity, new PermissionUtil.IPermission() {
                            @Override
                            public void onPermissionSuccess(List<String> grantPermissions) {
                                Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                try {
                                    // The camera writes its photo into this temp file through
                                    // EXTRA_OUTPUT, so handlerTakePhoto later reads mFile rather
                                    // than the result intent.
                                    mFile = CommonUtils2.createTempImageFile(getContext());
                                    imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, AndPermission.getFileUri(getContext(), mFile));
                                    ((Activity) getContext()).startActivityForResult(imageCaptureIntent, 0);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onPermissionFali() {
                            }
                        }, Permission.Group.CAMERA);

                        break;
                    case 1:
                        Intent albumIntent = new Intent(Intent.ACTION_PICK);
                        albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        ((Activity) getContext()).startActivityForResult(albumIntent, 1);
                        break;
                    default:
                        break;
                }
            }
        }).setNegativeButton("取消", null).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored; request code 0 means the camera photo is in
        // mFile, and 1 means the album URI is in the intent data.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // 相机
                    handlerTakePhoto();
                    break;
                case 1:
                    // 相册
                    handlerPhoto(data.getData());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * @Description 拍照图片处理
     */
    private void handlerTakePhoto() {
        try {
            Bitmap bitmap = CommonUtils2.decodeSampledBitmap(mFile.getAbsolutePath(), 720, 1280);
            // Applies the rotation recorded for the image before saving, so a photo taken in
            // portrait is stored and uploaded upright.
            int degree = CommonUtils2.getImageRotation(mFile.getAbsolutePath());
            if (degree != 0) {
                bitmap = CommonUtils2.rotateBitmap(degree, bitmap);
            }
            // Overwrites the camera's temp file with the resampled, re-saved bitmap, so the
            // smaller file is what gets uploaded.
            CommonUtils2.saveBitmapToFile(bitmap, mFile, 30);
            uploadFile(bitmap, mFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description 相册图片处理
     */
    private void handlerPhoto(Uri uri) {
        try {
            // Copies the album image into a new temp file instead of writing over the source, so
            // the user's gallery file is left unchanged.
            Bitmap bitmap = CommonUtils2.decodeSampledBitmap(CommonUtils2.getFilePathFromUri(getContext(), uri), 720, 1280);
            File file = CommonUtils2.createTempImageFile(getContext());
            CommonUtils2.saveBitmapToFile(bitmap, file, 30);
            uploadFile(bitmap, file);
        } catch (Exception e) {
            e.printStackTrace();
            showAlertToast("图片读取失败，请重试");
        }
    }

    /**
     * @Description 上传文件
     */
    private void uploadFile(final Bitmap bitmap, final File file) {
        // The add button's visibility is set before the upload, based on the count before this
        // picture. With 2 already attached, this one makes 3, so the button hides. A failed upload
        // shows the button again.
        if (isExceed()) {
            mAddPictureIV.setVisibility(View.GONE);
        } else {
            mAddPictureIV.setVisibility(View.VISIBLE);
        }

        CommonUtils2.uploadIcon(UploadPath.FEEDBACK_SNAPSHOOT, file, new com.wm.priberix.pages.mine.user.DMUserInfoPage.PhotoUploadCallback() {
            @Override
            public void onUploadStart() {
                showLoadingDialog();
            }

            @SuppressWarnings("unused")
            @Override
            public void onUploadSuccess(String filePath, String fileUrl) {
                DMLog.e(TAG, "onFinishUpload");
                DMLog.e(TAG, "imagePath=" + filePath);
                DMLog.e(TAG, "imageUrl=" + fileUrl);
                // The picture joins the list and layout only after the server returns its path, so
                // submitFeedBack never sends a picture that failed to upload.
                addPhoto(bitmap, file, filePath);
                dismissLoadingDialog();
            }

            @SuppressWarnings("unused")
            @Override
            public void onUploadFailure(String filePath, String errStr) {
                showAlertToast("网络异常，上传失败，请重试");
                mAddPictureIV.setVisibility(View.VISIBLE);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * @return true已有2张，本次上传后达到3张
     * @Description 判断本次上传后是否达到3张图片
     */
    private boolean isExceed() {
        // Returns true only at exactly two pictures, meaning the current upload will be the third.
        if (2 == mPhotoUploadBeans.size()) {
            return true;
        }
        return false;
    }

    /**
     * @Description 添加图片
     */
    private void addPhoto(Bitmap bitmap, File file, String imagePath) {
        final PhotoUploadBean photoUploadBean = new PhotoUploadBean();
        // Each entry keeps its own view, file and server path together, so the clear action can
        // remove both the view and the list entry at once.
        photoUploadBean.view = new ImageClearView(getContext(), 55);
        photoUploadBean.view.setImageView(bitmap);
        photoUploadBean.file = file;
        photoUploadBean.imagePath = imagePath;
        // Inserting at index 0 places the newest picture first in the layout.
        mPictureLayout.addView(photoUploadBean.view, 0);
        mPhotoUploadBeans.add(photoUploadBean);

        photoUploadBean.view.setOnClearPicListener(new ImageClearView.OnClearPicListener() {

            @Override
            public void onClear() {
                // Removing any picture drops the count below three, so the add button is always
                // shown again.
                mPhotoUploadBeans.remove(photoUploadBean);
                mPictureLayout.removeView(photoUploadBean.view);
                mAddPictureIV.setVisibility(View.VISIBLE);
            }
        });
    }

    public static void fowardIn(GANavigator navigator, String url) {
        navigator.forward(url);
    }

    public static void fowardInWithImgUrl(GANavigator navigator, String url, String imgSrc) {
        // Appends imgSrc directly to url with no separator, so url must already end with whatever
        // the target expects before the image value.
        navigator.forward(url.concat(imgSrc));
    }

    interface ReportCallback {
        void onSuccess(String fileUrl, String zipPwd);

        void onFail(String msg);
    }

    /**
     * Either reports failure at once or starts a worker thread; the caller continues only from one
     * of the two callback methods.
     */
    private void reportIfNeeded(final ReportCallback callback) {
        if (!FileUtils.isExternalStorageAvailable()) {
            DMLog.i("SDCard Unmounted!!!!!can not report log!!!!");
            callback.onFail("SDCard Unmounted!");
            return;
        }

        final long now = System.currentTimeMillis();
        // With no stored time the default -1 makes the interval larger than the current time, so
        // the first report always passes. For example, a report 30000 ms ago is under the 60000 ms
        // limit and is refused.
        long lastTime = SharedUtils.getValueLong("last_log_report_time", -1);
        long interval = now - lastTime;
        if (interval < DateUtils.MINUTE_IN_MILLIS) {
            callback.onFail("Already reported " + interval + " millis ago!");
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 向外部存储写入dmlogcat.txt文件，导出日志
                    final File logFile = new File(StorageUtils.getExternalFiles(), "dmlogcat.txt");
                    // Deletes the previous dump first, so the device-info header written next
                    // starts a fresh file.
                    if (logFile.exists()) {
                        logFile.delete();
                    }

                    writeDeviceInfo(logFile);

                    String cmd = "logcat -d -v time -f " + logFile.getAbsolutePath();
                    // logcat -d dumps the current buffer and exits; waitFor blocks this worker
                    // thread until it finishes, so zipping sees the complete file.
                    Runtime.getRuntime().exec(cmd).waitFor();

                    // 准备压缩文件
                    String timeStr = StringUtil.getRandomString(8);
                    timeStr += "_" + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date(System.currentTimeMillis()));
                    final File zipFile = new File(StorageUtils.getExternalFiles(), timeStr + ".zip");
                    final String zipPwd = StringUtil.getRandomString(6);
                    ZipUtil.zip(logFile.getAbsolutePath(), zipFile.getAbsolutePath(), zipPwd);

                    // 上传存档文件
                    CommonUtils2.uploadFile2("/androidLog", zipFile, new CommonUtils2.UploadCallback() {

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess2(String filePath, String fileUrl) {
                            DMLog.i("upload success! filPath=" + filePath + ", fileUrl=" + fileUrl);
                            if (callback != null) {
                                callback.onSuccess(fileUrl, zipPwd);
                            }
                            // Both the plain log and the zip are deleted after success and after
                            // failure, so no copies stay in external storage.
                            logFile.delete();
                            zipFile.delete();
                        }

                        @Override
                        public void onError2(String filePath, String errStr) {
                            if (callback != null) {
                                callback.onFail("upload err: " + errStr);
                            }
                            logFile.delete();
                            zipFile.delete();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    final String errMsg = "report err: " + e.getMessage();
                    // Posts through a view so that, when the dump or zip throws, onFail runs on
                    // the main thread, where submitSuggestion and the UI work it triggers belong.
                    mTitleMenu.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFail(errMsg);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 记录设备信息
     */
    private void writeDeviceInfo(final File logFile) {
        Context ctx = ContextHelper.getInstance().getApplicationContext();
        // Builds the plain-text header with capture time, API environment, app and build details,
        // device id, memory, OS version, device, screen size and density, framed by dashed lines.
        String capTime = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss").format(new Date(System.currentTimeMillis()));
        String appName = AndroidUtil.getAppName(ctx);
        String deviceId = GAStorageHelper.getUUID();
        String osVer = AndroidUtil.getSysVersion();
        String deviceInfo = AndroidUtil.getDeviceInfo();
        String content = ("----------------------\n"
                + "截取时间:" + capTime + "\n"
                + "接口环境:" + Api.getEnv() + "\n"
                + "应用名称:" + appName + "\n"
                + "内部版本号:" + BuildInfoHelper.getInstance().getVersionCode() + "\n"
                + "外部版本号:" + BuildInfoHelper.getInstance().getVersionName() + "\n"
                + "APK编译类型:" + BuildInfoHelper.getInstance().getBuildType() + "\n"
                + "APK编译时间:" + BuildInfoHelper.getInstance().getBuildTime() + "\n"
                + "GIT提交时间:" + BuildInfoHelper.getInstance().getGitCommitTime() + "\n"
                + "GIT提交版本:" + BuildInfoHelper.getInstance().getGitVersion() + "\n"
                + "设备ID:" + deviceId + "\n"
                + AndroidUtil.getMemoryInfo() + "\n"
                + "Android版本:" + osVer + "\n"
                + "设备信息:" + deviceInfo + "\n"
                + "分辨率:" + AndroidUtil.getScreenSize(ctx) + "\n"
                + "屏幕密度:" + AndroidUtil.getDensityDpi(ctx) + "\n"
                + "----------------------\n");

        try {
            // Opens in append mode; since reportIfNeeded has just deleted the file, this header
            // becomes its first content.
            OutputStream output = new FileOutputStream(logFile, true);//不覆盖
            output.write(content.getBytes());
            output.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录LOG上传成功的时间
     */
    private void updateLastReportTime() {
        // Uses the same preference key that reportIfNeeded reads, so the next report within a
        // minute is refused.
        SharedUtils.setKeyValue("last_log_report_time", System.currentTimeMillis());
    }
}

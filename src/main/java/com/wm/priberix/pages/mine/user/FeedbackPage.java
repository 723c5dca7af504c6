/*
 * Collects a feedback report: a problem type picked from a server-loaded grid, a required text
 * body, a phone number and up to three photos. onPageInit wires the action bar and type grid, sets
 * the phone hint from the logged-in user and requests the type list, and reload repeats that
 * request. Photos arrive through onActivityResult and are decoded and re-encoded into the external
 * cache. They are then uploaded, and addPhoto records each one in mPhotoUploadBeans.
 * submitFeedBack validates the form and posts the content, the comma-joined photo paths, the phone
 * and the type together.
 */
package com.wm.priberix.pages.mine.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.BaseDto;
import com.wm.priberix.business.dto.my.FeedbackTypeInfo;
import com.wm.priberix.business.dto.my.RespFeedbackType;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.http.api.ApiConstants;
import com.wm.priberix.business.http.param.FeedbackParams;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.KeyboardUtils;
import com.wm.priberix.business.util.Logger;
import com.wm.priberix.business.util.StringUtils;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.pages.mine.user.adapter.FeedbackTypeAdapter;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.common.ImageClearView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 意见反馈
 */
public class FeedbackPage extends BasePage implements CustomActionBar.ActionBarListener {

    static final String TAG = FeedbackPage.class.getSimpleName();

    /**
     * Prefix and suffix of the cache file names built in handlerTakePhoto and handlerPhoto, joined
     * around the current time in milliseconds.
     */
    public static final String PHOTO = "photo";
    public static final String EXTENSION = ".png";


    /**
     * The show*View methods toggle this view and mContentView, so at most one of them is visible.
     */
    private View mNetworkErrorView;
    private View mContentView;
    private CustomActionBar mActionBar;

    private GridView mTypeGV;

    /**
     * 照片布局
     */
    LinearLayout mPictureLayout;

    /**
     * 添加图片按钮
     */
    ImageView mAddPictureIV;

    /**
     * 反馈内容
     */
    private EditText mContentET;

    /**
     * 用户手机
     */
    EditText mPhoneET;

    /**
     * 问题类型
     */
    String mType;

    /**
     * 反馈类型的adapter
     */
    FeedbackTypeAdapter mTypeAdapter;

    /**
     * 类型集合
     */
    List<FeedbackTypeInfo> mTypeInfos;

    /**
     * 照片文件
     */
    File mFile;

    /**
     * 照片集合
     */
    List<PhotoUploadBean> mPhotoUploadBeans = new ArrayList<PhotoUploadBean>(3);

    /**
     * 构造一个页面
     */
    public FeedbackPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageInit() {
        // Both action bar listeners hold this page, so their handlers act on this instance.
        mActionBar.setBackListener(this);
        mActionBar.setMenuTitleListener(new MenuTitleListener(this));
        // A logged-in user without a stored phone gets the same hint as a logged-out user, because
        // submitFeedBack can only fall back to a stored number.
        if (UserManager.getInstance().getUser() != null) {
            if (StringUtils.isEmpty(UserManager.getInstance().getUser().phone)) {
                mPhoneET.setHint(this.getResources().getString(R.string.feedback_tel_unlogin_hint));
            } else {
                mPhoneET.setHint(this.getResources().getString(R.string.feedback_tel_login_hint));
            }
        } else {
            mPhoneET.setHint(this.getResources().getString(R.string.feedback_tel_unlogin_hint));
        }

        // The adapter is attached before getFeedbackType is called, so the grid exists whenever
        // the response arrives.
        mTypeAdapter = new FeedbackTypeAdapter(getContext());
        mTypeGV.setAdapter(mTypeAdapter);

        mTypeGV.setOnItemClickListener(new TypeItemClickListener(this));

        getFeedbackType();
    }

    @Override
    public void back() {
        // Hides the soft keyboard through the phone field's window before leaving, so it does not
        // stay open over the previous page.
        KeyboardUtils.setSoftInputVisible(getContext(), mPhoneET, false);
        backward();
    }

    /**
     * Hides both views, for example while loading; showErrorView and showContentView each show
     * exactly one of the two.
     */
    final void showNoView() {
        this.mNetworkErrorView.setVisibility(View.GONE);
        this.mContentView.setVisibility(View.GONE);
    }

    final void showErrorView() {
        this.mNetworkErrorView.setVisibility(View.VISIBLE);
        this.mContentView.setVisibility(View.GONE);
    }

    final void showContentView() {
        this.mNetworkErrorView.setVisibility(View.GONE);
        this.mContentView.setVisibility(View.VISIBLE);
    }

    public void reload() {
        getFeedbackType();
    }

    private void getFeedbackType() {
        // Posts an empty body; the reply is parsed as RespFeedbackType and handed to
        // FeedbackTypeCallback, which holds this page.
        HttpManager.getInstance().post(ApiConstants.FeedbackTypeApi.URL, "", RespFeedbackType.class, new FeedbackTypeCallback(this));
    }

    /**
     * 提交反馈
     */
    final void submitFeedBack() {
        // Checks run in the order type, content, phone, and each failure shows a toast and returns
        // before any request is sent. Content is trimmed first, so text made only of whitespace
        // counts as empty.
        if (TextUtils.isEmpty(mType)) {
            showAlertToast("请选择问题类型");
            return;
        }
        String content = mContentET.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            showAlertToast("内容不能为空");
            return;
        }

        String tel = mPhoneET.getText().toString();

        // 如果没有输入有效号码，但是登录了。则自动带上登录号
        if (!StringUtils.isPhoneNumber(tel)) {
            // Only a logged-in user with a non-empty stored phone supplies the fallback; otherwise
            // the typed text is kept and fails the check below.
            if (UserManager.getInstance().getUser() != null && !StringUtils.isEmpty(UserManager.getInstance().getUser().phone)) {
                tel = UserManager.getInstance().getUser().phone;
            }
        }

        // 验证手机号码
        if (!StringUtils.isPhoneNumber(tel)) {
            showAlertToast("请输入正确的手机号码");
            return;
        }

        // Joins the uploaded paths with commas and strips the trailing one: paths a and b give
        // "a,b", a single path gives itself, and no photos give an empty string.
        StringBuffer paths = new StringBuffer();
        for (PhotoUploadBean photoUploadBean : mPhotoUploadBeans) {
            paths.append(photoUploadBean.path + ",");
        }
        if (paths.length() > 0) {
            paths.deleteCharAt(paths.length() - 1);
        }

        Logger.d(TAG, "path=" + paths.toString());
        FeedbackParams params = new FeedbackParams(content, paths.toString(), tel, mType);
        // The JSON body built by FeedbackParams is posted, and the plain BaseDto reply goes to
        // FeedbackSubmitCallback.
        HttpManager.getInstance().post(ApiConstants.FeedbackApi.URL, params.toJsonString(), BaseDto.class, new FeedbackSubmitCallback(this));
    }

    /**
     * 添加照片
     */
    private void addPicture() {
        // PhotoChooseListener reacts to the chosen item; camera and gallery results come back
        // through onActivityResult as request codes 0 and 1.
        new androidx.appcompat.app.AlertDialog.Builder(getContext()).setTitle("最多上传3张照片").setItems(new String[]{"拍照", "从相册选择"}, new PhotoChooseListener(this)).setNegativeButton("取消", null).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than RESULT_OK, such as a cancel, is ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 0:
                        //当取拍照时
                        handlerTakePhoto();
                        break;

                    case 1:
                        //当取图库时
                        handlerPhoto(data.getData());
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * 处理拍照后的图片
     */
    private void handlerTakePhoto() {
        try {
            // 照片太大。压缩一下
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The decoder rounds inSampleSize down to a power of two, so 5 acts as 4: a 4000x3000
            // capture decodes to 1000x750, a sixteenth of the pixels.
            options.inSampleSize = 5;
            // Reads the camera output from mFile, which must already point to the captured image.
            Bitmap bitmap = BitmapFactory.decodeFile(mFile.getAbsolutePath(), options);
            // The millisecond timestamp gives each cache file a distinct name, so earlier photos
            // are not overwritten.
            File file = new File(getContext().getExternalCacheDir().getPath() + File.separator + PHOTO + "_" +System.currentTimeMillis()+ EXTENSION);
            compress(bitmap, file);
        } catch (Exception e) {
            e.printStackTrace();
            showAlertToast("照片处理失败");
        }
    }

    /**
     * 处理从相册选择的图片
     */
    private void handlerPhoto(Uri uri) {
        try {
            // Loads the full-size gallery image without subsampling; only IOException is caught,
            // and it is printed without a toast.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uri);
            File file = new File(getContext().getExternalCacheDir().getPath() + File.separator + PHOTO + "_" +System.currentTimeMillis()+ EXTENSION);
            compress(bitmap, file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void compress(Bitmap bitmap, File file) {
        // 容量超过3个图片隐藏按钮
        if (mPictureLayout.getChildCount() >= 3) {
            mAddPictureIV.setVisibility(View.GONE);
        } else {
            mAddPictureIV.setVisibility(View.VISIBLE);
        }
        // 保存到file文件夹中
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Encodes as JPEG at quality 20; the stream is closed in finally even if encoding
                // throws, and the upload starts only after a successful close.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 20, out);
            } finally {
                out.close();
            }


            // 上传照片
            KeyboardUtils.uploadImage("/feedbackSnapshoot", file,new CompressCallback(this, bitmap, file));


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加图片到页面
     */
    final void addPhoto(Bitmap bitmap, File file, String path) {
        // Ties the preview view, the local file and the uploaded path together; submitFeedBack
        // reads path from each record.
        PhotoUploadBean photoUploadBean = new PhotoUploadBean();
        photoUploadBean.imageView = new ImageClearView(getContext(), 50);
        photoUploadBean.imageView.setImageView(bitmap);
        photoUploadBean.file = file;
        photoUploadBean.path = path;
        // Index 0 inserts the preview at the front, ahead of the existing children.
        mPictureLayout.addView(photoUploadBean.imageView, 0);

        // Checked after the insert: reaching four children hides the add button.
        if (mPictureLayout.getChildCount() == 4) {
            mAddPictureIV.setVisibility(View.GONE);
        } else {
            mAddPictureIV.setVisibility(View.VISIBLE);
        }

        mPhotoUploadBeans.add(photoUploadBean);

        // Each preview gets its own ClearPicListener, bound to this page and this record.
        photoUploadBean.imageView.setOnClearPicListener(new ClearPicListener(this, photoUploadBean));
    }
}

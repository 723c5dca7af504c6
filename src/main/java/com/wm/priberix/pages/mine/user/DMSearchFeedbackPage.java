/*
 * Collects a written suggestion and optional photos and posts them as one feedback record. Typing
 * updates a character counter, and the action bar's menu title checks that the trimmed text is not
 * empty, then submits at once if the user is logged in or after the login page reports success.
 * Photos come from the camera or gallery through activity results with request codes 0 and 1. Each
 * one is downsampled to fit 720x1280, written to a file, uploaded, and on success shown as a
 * removable thumbnail. mUploadingCount and mPhotoUploadBeans together decide whether the add
 * button is shown, and submitting joins the uploaded URLs with commas.
 */
package com.wm.priberix.pages.mine.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.PermissionUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.gacommon.common.PageCallback;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.business.dto.UploadPath;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.SearchFeedbackParams;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.CommonUtils2;
import com.wm.priberix.views.common.ImageClearView;
import com.wm.priberix.views.homepage.HomePageGotoManager;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DMSearchFeedbackPage extends BasePage implements CustomActionBar.BackListener {
    private static final String TAG = DMSearchFeedbackPage.class.getSimpleName();
    private CustomActionBar mActionBar;
    private EditText mContentET;
    private TextView mNumberOfWordInput;
    private LinearLayout mPictureLayout;
    private ImageView mAddPictureIV;
    /**
     * Uploads started but not yet finished. uploadFile increments it before the upload, and both
     * the success and failure callbacks decrement it, so isExceed counts in-flight photos
     * alongside listed ones.
     */
    private int mUploadingCount;
    /**
     * Holds only photos whose upload succeeded, in the order they finished; their imageUrl values
     * form the picture string sent on submit. The 3 is only an initial capacity, not a limit.
     */
    private List<PhotoUploadBean> mPhotoUploadBeans = new ArrayList<>(3);
    /**
     * Set just before the camera is launched and read back in handlerTakePhoto. The camera writes
     * into it through EXTRA_OUTPUT, so the result intent carries no image.
     */
    private File mFile; // 拍照临时

    public DMSearchFeedbackPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageInit() {
        mActionBar.setBackListener(this);
        // The menu title acts as the submit button.
        mActionBar.setMenuTitleListener(new CustomActionBar.MenuTitleListener() {
            @Override
            public void clickMenuTitle() {
                // Whitespace-only input counts as empty, and the same trimmed text is what
                // submitFeedBack sends.
                if (StringUtil.isEmpty(mContentET.getText().toString().trim())) {
                    showAlertToast("请输入建议内容~");
                    return;
                }
                if (UserManager.getInstance().isLoggedIn()) {
                    submitFeedBack();
                } else {
                    // Submission resumes only when the callback map holds "isSuccess" equal to
                    // "true"; any other result leaves the page open with the text kept.
                    DMLoginPage.actionToLogin(HomePageGotoManager.getInstance().getNavigator(), new PageCallback() {
                        @Override
                        public void callback(Map<String, String> param) {
                            if (param.containsKey("isSuccess") && param.get("isSuccess").equals("true")) {
                                submitFeedBack();
                            }
                        }
                    });
                }
            }
        });

        mContentET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows s.length(), the untrimmed length including spaces, after every change.
                mNumberOfWordInput.setText(baseActivity.getString(R.string.input_the_number_of_words, s.length()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        // After a 100 ms delay, focus is cleared and requested again so the field holds focus
        // before the soft keyboard is shown for it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mContentET.clearFocus();
                mContentET.requestFocus();
                CommonUtils2.toggleSoftInput(getContext(), mContentET, true);
            }
        }, 100);
    }

    @Override
    public void back() {
        // The keyboard is hidden before backward() so it does not stay open after the page goes
        // away.
        CommonUtils2.toggleSoftInput(getContext(), mContentET, false);
        backward();
    }

    private void submitFeedBack() {
        // Example: URLs a and b build "a,b,", and trimming the last character gives "a,b". With no
        // photos the buffer stays empty, nothing is trimmed, and an empty picture string is sent.
        StringBuffer picBuffer = new StringBuffer();
        for (PhotoUploadBean photoBean : mPhotoUploadBeans) {
            picBuffer.append(photoBean.imageUrl + ",");
        }
        if (picBuffer.length() > 0) {
            // 把最后一个逗号移除掉
            picBuffer.deleteCharAt(picBuffer.length() - 1);
        }
        DMLog.e(TAG, "path=" + picBuffer.toString());

        String picturePath = picBuffer.toString();
        SearchFeedbackParams searchFeedbackParams = new SearchFeedbackParams(mContentET.getText().toString().trim(), picturePath);
        // userId is filled only when user info exists; otherwise the params keep whatever default
        // SearchFeedbackParams gives it.
        if (UserManager.getInstance().getUserInfo() != null) {
            searchFeedbackParams.userId = UserManager.getInstance().getUserInfo().id;
        }
        submitSuggestion(searchFeedbackParams);
    }

    /**
     * 上传意见
     */
    private void submitSuggestion(SearchFeedbackParams searchFeedbackParams) {
        // Posts the params as JSON and expects a BasePo. onLoading shows the loading dialog, and
        // both the success and error paths dismiss it.
        RequestManager.getInstance()
                .post(ApiEndpoints.BadCaseUrls.badCaseSaveUrl, searchFeedbackParams.toJsonString(), BasePo.class, new RequestListener() {
                    @Override
                    public void onSuccess(Object data) {
                        showSubmitSuccess((BasePo) data);
                    }

                    @Override
                    public void onLoading() {
                        showLoadingDialog();
                    }

                    // A helper inside the listener, not an override. It ignores the response
                    // content, hides the keyboard and leaves the page.
                    public void showSubmitSuccess(BasePo data) {
                        dismissLoadingDialog();
                        showSuccessToast("已经收到您的反馈，我们会尽快处理~");
                        CommonUtils2.toggleSoftInput(getContext(), mContentET, false);
                        backward();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        dismissLoadingDialog();
                        // The error message from the request layer is shown as it is, and the page
                        // stays open so the user can retry.
                        showAlertToast(errorMsg);
                    }
                });
    }

    /**
     * The chosen item index (0 camera, 1 gallery) is also used as the request code that
     * onActivityResult switches on.
     */
    private void addPicture() {
        new AlertDialog.Builder(getContext())
                .setTitle("最多上传3张照片")
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int index) {
                        switch (index) {
                            case 0:
                                // 相机拍照获取
                                PermissionUtil.requestPermission(baseActivity, new PermissionUtil.IPermission() {
                                    @Override
                                    public void onPermissionSuccess(List<String> permissions) {
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        try {
                                            // The temp file is created before launching, so the
                                            // camera has a target. A failure creating it or
                                            // starting the activity shows a toast and no camera
                                            // opens.
                                            mFile = CommonUtils2.createTempImageFile(getContext());
                                            intent.putExtra(MediaStore.EXTRA_OUTPUT, com.yanzhenjie.permission.AndPermission.getFileUri(getContext(), mFile));
                                            ((BaseActivity) getContext()).startActivityForResult(intent, 0);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            showAlertToast("无法打开相机，请重试");
                                        }
                                    }

                                    @Override
                                    public void onPermissionFali() {

                                    }
                                }, Permission.Group.CAMERA);
                                break;
                            case 1:
                                // 从相册获取
                                Intent intent = new Intent(Intent.ACTION_PICK);
                                // The gallery returns the chosen image as a content URI in the
                                // result intent's data.
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                ((BaseActivity) getContext())
                                        .startActivityForResult(intent, 1);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    handlerTakePhoto();
                    break;
                case 1:
                    // The gallery's URI arrives as the intent data; the camera path uses mFile
                    // instead.
                    handlerPhoto(data.getData());
                    break;
                default:
                    break;
            }
        }
    }

    // 拍照
    private void handlerTakePhoto() {
        try {
            Bitmap bitmap = CommonUtils2.decodeSampledBitmap(
                    mFile.getAbsolutePath(),
                    720, 1280);

            // The rotation is read from the camera's file before saveBitmapToFile writes the
            // rotated bitmap back into that same file.
            int angel = CommonUtils2.getImageRotation(mFile.getAbsolutePath());
            if (angel != 0) {
                bitmap = CommonUtils2.rotateBitmap(angel, bitmap);
            }

            // Re-encodes the processed bitmap into mFile, so the upload sends the downsampled,
            // rotated image rather than the camera original.
            CommonUtils2.saveBitmapToFile(bitmap, mFile, 30);
            // 上传
            uploadFile(bitmap, mFile);
        } catch (Exception e) {
            e.printStackTrace();
            showAlertToast("照片处理失败，请重试");
        }
    }

    // 图库获取结果处理
    private void handlerPhoto(Uri uri) {
        try {
            // The gallery image is decoded from its resolved path and written into a new temp
            // file, so the gallery original is never overwritten. No rotation step is applied
            // here.
            Bitmap bitmap = CommonUtils2.decodeSampledBitmap(
                    CommonUtils2.getFilePathFromUri(getContext(), uri),
                    720, 1280);
            File file = CommonUtils2.createTempImageFile(getContext());
            CommonUtils2.saveBitmapToFile(bitmap, file, 30);
            // 上传
            uploadFile(bitmap, file);
        } catch (Exception e) {
            e.printStackTrace();
            showAlertToast("图片读取失败，请重试");
        }
    }

    // 文件上传
    private void uploadFile(final Bitmap bitmap, final File file) {
        // Decided before mUploadingCount is incremented. Example: with one photo listed and none
        // uploading, 1 + 0 < 2, so the button stays visible and this upload makes two.
        if (isExceed()) {
            // 已达到上限
            mAddPictureIV.setVisibility(View.GONE);
        } else {
            mAddPictureIV.setVisibility(View.VISIBLE);
        }
        // Counted at once, so a second pick made before this upload finishes already sees it in
        // isExceed.
        mUploadingCount++;
        CommonUtils2.uploadIcon(UploadPath.FEEDBACK_SNAPSHOOT, file, new DMUserInfoPage.PhotoUploadCallback() {
            @Override
            public void onUploadStart() {
            }

            @Override
            public void onUploadSuccess(String path, String imageUrl) {
                DMLog.e(TAG, "onFinishUpload");
                DMLog.e(TAG, "imagePath=" + path);
                DMLog.e(TAG, "imageUrl=" + imageUrl);
                // Decremented just before addPhoto appends to the list, so the sum checked by
                // isExceed stays the same.
                mUploadingCount--;
                addPhoto(bitmap, file, path, imageUrl);
            }

            @Override
            public void onUploadFailure(String path, String imageUrl) {
                // On failure the photo is dropped and the add button is shown again, whatever the
                // current count.
                mUploadingCount--;
                showAlertToast("网络异常，上传失败，请重试");
                mAddPictureIV.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Checked before the new photo is added to the list. With 2 already listed or uploading, this
     * upload makes 3 and the add button is hidden.
     */
    private boolean isExceed() {
        if (2 <= mPhotoUploadBeans.size() + mUploadingCount) {
            return true;
        }
        return false;
    }

    private void addPhoto(final Bitmap bitmap, File file, String path, String imageUrl) {
        final PhotoUploadBean photoUploadBean = new PhotoUploadBean();
        // Each uploaded photo becomes an ImageClearView thumbnail carrying its own clear button.
        photoUploadBean.view = new ImageClearView(getContext(), 60);
        photoUploadBean.view.setImageView(bitmap);
        photoUploadBean.file = file;
        photoUploadBean.imagePath = path;
        photoUploadBean.imageUrl = imageUrl;
        // Index 0 puts the newest thumbnail first in the layout, while the list appends at the
        // end, so the two orders are reversed.
        mPictureLayout.addView(photoUploadBean.view, 0);
        mPhotoUploadBeans.add(photoUploadBean);

        photoUploadBean.view.setOnClearPicListener(new ImageClearView.OnClearPicListener() {
            @Override
            public void onClear() {
                // Clearing drops the photo from the list and the layout, so its URL is left out of
                // the next submit, and the add button is shown again. The file itself is not
                // deleted.
                mPhotoUploadBeans.remove(photoUploadBean);
                mPictureLayout.removeView(photoUploadBean.view);
                mAddPictureIV.setVisibility(View.VISIBLE);
            }
        });
    }
}

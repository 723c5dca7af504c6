/*
 * A page for search feedback: it collects trimmed text plus up to three photos, uploads each photo
 * as soon as it is chosen, then posts the text with the comma-joined image URLs once the user is
 * logged in. Photos come from the camera or the gallery through addPicture. The result comes back
 * through onActivityResult, which sends it to handlerTakePhoto or handlerPhoto to be compressed,
 * and both then call uploadFile; a successful upload ends in addPhoto. mFile carries the camera's
 * output file from the launch to the result. mUploadingCount and mPhotoUploadBeans together decide
 * whether the add-picture button is shown. Submitting runs from the action bar's menu title
 * through submitFeedBack and submitSuggestion, and the page closes only when the post succeeds.
 */
package com.priberix.category.pages;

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
import androidx.appcompat.app.AppCompatActivity;

import com.priberix.category.R;
import com.priberix.category.base.CategoryApi;
import com.wm.priberix.pages.mine.user.PhotoUploadBean;
import com.wm.priberix.business.http.param.SearchFeedbackParams;
import com.wm.priberix.util.ComUtils;
import com.priberix.category.views.ImageClearView;
import com.priberix.framework.BasePage;
import com.wm.priberix.business.dto.UploadPath;
import com.priberix.framework.module.MainRunService;
import com.priberix.framework.module.UserManagerRunService;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.PermissionUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.CustomActionBar;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索反馈界面
 */
public class DMSearchFeedbackPage extends BasePage implements com.priberix.framework.views.CustomActionBar.BackListener {
    /**
     * Log tag for the DMLog calls in this page.
     */
    private static final String TAG = DMSearchFeedbackPage.class.getSimpleName();
    private CustomActionBar mActionBar;
    private TextView mNumberOfWordInput;
    private EditText mContentET;
    private LinearLayout mPictureLayout;
    private ImageView mAddPictureIV;
    /**
     * The camera's output file. It is assigned just before the camera starts and read by
     * handlerTakePhoto when the result arrives.
     */
    private File mFile;
    /**
     * Uploads that have started but not yet reported back. It is raised in uploadFile and lowered
     * in either upload callback, so it returns to zero whether an upload succeeds or fails.
     */
    private int mUploadingCount;
    /**
     * Only photos whose upload succeeded are kept here, and their order is the order of the URLs
     * sent. The capacity of 3 is only an initial size, not a limit.
     */
    private List<PhotoUploadBean> mPhotoUploadBeans = new ArrayList<>(3);

    public DMSearchFeedbackPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageInit() {
        // Tapping the action bar's menu title acts as the submit button.
        mActionBar.setBackListener(this);
        mActionBar.setMenuTitleListener(new CustomActionBar.MenuTitleListener() {
            @Override
            public void clickMenuTitle() {
                // The text is trimmed before the check, so spaces at either end don't count as
                // content.
                String content = mContentET.getText().toString().trim();
                if (StringUtil.isEmpty(content)) {
                    showAlertToast("请输入建议内容~");
                    return;
                }
                if (UserManagerRunService.getInstance().isLogin()) {
                    submitFeedBack();
                } else {
                    // Logged out: the user is sent to log in and nothing is submitted, so they
                    // have to tap submit again afterwards.
                    MainRunService.getInstance().checkLoginStateAndForward("");
                }
            }
        });
        mContentET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the raw length, spaces included, so "ab " displays 3 even
                // though only "ab" is submitted.
                mNumberOfWordInput.setText(baseActivity.getString(R.string.input_the_number_of_words, s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        // A Handler made with no arguments posts to the calling thread's looper. The 100 ms delay
        // lets the page finish showing before focus moves and the keyboard opens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing focus and then requesting it again makes the field take focus freshly,
                // even if it already had it.
                mContentET.clearFocus();
                mContentET.requestFocus();
                ComUtils.isShowKeyboard(getContext(), mContentET, true);
            }
        }, 100);
    }

    @Override
    public void back() {
        // The keyboard is hidden before leaving so it doesn't stay open over the previous page.
        ComUtils.isShowKeyboard(getContext(), mContentET, false);
        backward();
    }

    /**
     * Joins the uploaded URLs in list order. For example, URLs a and b give "a,b," and then "a,b"
     * once the last comma is removed; with no photos the result is an empty string.
     */
    private void submitFeedBack() {
        //提交反馈信息
        StringBuffer buffer = new StringBuffer();
        for (PhotoUploadBean bean : mPhotoUploadBeans) {
            buffer.append(bean.imageUrl + ",");
        }
        if (buffer.length() > 0) {
            //删除最后一个逗号
            buffer.deleteCharAt(buffer.length() - 1);
        }
        DMLog.e(TAG, "path=" + buffer.toString());
        String images = buffer.toString();
        // The content is trimmed again here, so the sent text matches what the empty check tested.
        SearchFeedbackParams params = new SearchFeedbackParams(mContentET.getText().toString().trim(), images);
        params.userId = UserManagerRunService.getInstance().getUserId();
        submitSuggestion(params);
    }

    private void submitSuggestion(SearchFeedbackParams params) {
        // The request shows a loading dialog in onLoading, and both outcome paths dismiss it, so
        // the dialog never stays up after a reply.
        RequestManager.getInstance().post(CategoryApi.SearchFeedback.URL, params.toJsonString(), BasePo.class, new RequestListener<BasePo>() {
            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BasePo result) {
                dismissLoadingDialog();
                showSuccessToast("已经收到您的反馈，我们会尽快处理~");
                ComUtils.isShowKeyboard(getContext(), mContentET, false);
                // On success the keyboard is hidden and the page closes. On error the page stays
                // with the text and photos kept, so the user can retry.
                backward();
            }

            @Override
            public void onError(String errCode, String errMsg) {
                dismissLoadingDialog();
                showAlertToast(errMsg);
            }
        });
    }

    private void addPicture() {
        // Item index 0 is the camera and index 1 is the gallery, and the switch below depends on
        // that order.
        new AlertDialog.Builder(getContext()).setTitle("最多上传3张照片")
                .setItems(new String[]{"拍照", "从相册选择"},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                switch (which) {
                                    case 0:
                                        // The camera starts only after the camera permission is
                                        // granted; if it is refused, nothing happens.
                                        PermissionUtil.requestPermission(baseActivity, new PermissionUtil.IPermission() {
                                            @Override
                                            public void onPermissionSuccess(List<String> permissions) {
                                                Intent getPhotoFromCameraIntent = new Intent(
                                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                                try {
                                                    // mFile must be set before the camera starts,
                                                    // because handlerTakePhoto reads it when the result
                                                    // returns. If anything here throws, the camera is
                                                    // not launched and the user is told so.
                                                    mFile = ComUtils.getFileByTimeMillis(getContext());
                                                    getPhotoFromCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                                            AndPermission.getFileUri(getContext(), mFile));
                                                    // 启动相机程序
                                                    ((AppCompatActivity) getContext())
                                                            .startActivityForResult(getPhotoFromCameraIntent,
                                                                    Constants.PhotoSelect.REQUEST_CAMERA);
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
                                        // The gallery picker is launched with no permission
                                        // request at this point.
                                        Intent getPhotoFromPhotoIntent = new Intent(
                                                Intent.ACTION_PICK);
                                        getPhotoFromPhotoIntent
                                                .setDataAndType(
                                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                        "image/*");
                                        ((AppCompatActivity) (getContext()))
                                                .startActivityForResult(
                                                        getPhotoFromPhotoIntent,
                                                        Constants.PhotoSelect.REQUEST_PHOTO);
                                        break;
                                    default:
                                }

                            }

                        }).setNegativeButton("取消", null).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled camera or picker, are ignored, so
        // mFile can keep pointing at a file the camera never wrote.
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case Constants.PhotoSelect.REQUEST_CAMERA:
                    handlerTakePhoto();

                    break;
                case Constants.PhotoSelect.REQUEST_PHOTO:
                    // The picked image's Uri comes from the result Intent's data.
                    handlerPhoto(data.getData());
                    break;
                default:
                    break;
            }
    }

    /**
     * 拍照
     */
    private void handlerTakePhoto() {
        try {
            //1.取得照片路径，通过filePath加载到内存中，进行压缩处理
            String path = mFile.getAbsolutePath();
            Bitmap bitmap = ComUtils.sampleCompress(path, 720, 1280);
            //2.获取图片的旋转角度，并且对图片按照正确的显示方式显示
            int degree = ComUtils.readPictureDegree(path);
            if (degree != 0) {
                bitmap = ComUtils.rotateBitmap(degree, bitmap);
            }
            //3.进行质量压缩
            ComUtils.qualityCompress(bitmap, mFile, 30);
            uploadFile(bitmap, mFile);
        } catch (Exception e) {
            e.printStackTrace();
            showAlertToast("照片处理失败，请重试");
        }
    }

    private void handlerPhoto(Uri uri) {
        try {
            //1.准成成路径，通过filePath 加载到内存中，取得缩略图
            String path = ComUtils.getPathFormUri(getContext(), uri);
            Bitmap bitmap = ComUtils.sampleCompress(path, 720, 1280);
            //2.进行质量压缩
            File file = ComUtils.getFileByTimeMillis(getContext());
            ComUtils.qualityCompress(bitmap, file, 30);
            uploadFile(bitmap, file);

        } catch (Exception e) {
            e.printStackTrace();
            showAlertToast("图片读取失败，请重试");
        }
    }

    /**
     * 上传文件
     *
     * @param photo
     * @param file
     */
    private void uploadFile(final Bitmap photo, final File file) {
        // This runs before the upload finishes. Two stored or uploading photos plus this one make
        // three, so the add button is hidden now. It is shown again if the upload fails or a photo is removed.
        if (isExceed()) {
            mAddPictureIV.setVisibility(View.GONE);
        } else {
            mAddPictureIV.setVisibility(View.VISIBLE);
        }
        // The count is raised only after the check above, so isExceed counts only photos that came
        // before this one.
        mUploadingCount++;
        ComUtils.uploadPhoto(UploadPath.FEEDBACK_SNAPSHOOT, file, new ComUtils.OnFileUploadListener() {
            @Override
            public void onFinishUpload(String imagePath, String imageUrl) {
                DMLog.e(TAG, "onFinishUpload");
                DMLog.e(TAG, "imagePath=" + imagePath);
                DMLog.e(TAG, "imageUrl=" + imageUrl);
                mUploadingCount--;
                // The Bitmap and File passed into uploadFile are captured here so the thumbnail
                // can be built after the upload returns.
                addPhoto(photo, file, imagePath, imageUrl);
            }

            @Override
            public void onErrorUpload(String imagePath, String imageUrl) {
                // A failed upload records nothing and brings the add button back, which frees its
                // slot for another try.
                mUploadingCount--;
                showAlertToast("网络异常，上传失败，请重试");
                mAddPictureIV.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoading() {

            }
        });
    }

    private boolean isExceed() {
        // True when two photos are already stored or uploading, which means the one being added is the third.
        return 2 <= mPhotoUploadBeans.size() + mUploadingCount;
    }

    /**
     * Wraps the uploaded photo in a 60-sized ImageClearView, records its file, path and URL, and
     * shows it.
     */
    private void addPhoto(Bitmap photo, File file, String imagePath, String imageUrl) {
        final PhotoUploadBean photoUploadBean = new PhotoUploadBean();
        photoUploadBean.icv = new ImageClearView(getContext(), 60);
        photoUploadBean.icv.setImageView(photo);
        photoUploadBean.file = file;
        photoUploadBean.imagePath = imagePath;
        photoUploadBean.imageUrl = imageUrl;
        // Views are inserted at index 0 while beans are appended. The newest photo therefore
        // appears first on screen but its URL is sent last.
        mPictureLayout.addView(photoUploadBean.icv, 0);
        mPhotoUploadBeans.add(photoUploadBean);
        photoUploadBean.icv.setOnClearPicListener(new ImageClearView.OnClearPicListener() {
            @Override
            public void onClearPic() {
                // Removing the bean drops its URL from the next submission, and the add button
                // returns because a slot is now free.
                mPhotoUploadBeans.remove(photoUploadBean);
                mPictureLayout.removeView(photoUploadBean.icv);
                mAddPictureIV.setVisibility(View.VISIBLE);
            }
        });
    }
}

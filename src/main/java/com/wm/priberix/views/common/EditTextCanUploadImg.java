/*
 * Pairs a text field with a grid of attached pictures, inflated from a layout and bound through
 * ButterKnife. The grid's add entry offers the camera or the gallery. Both are started with
 * startActivityForResult on the hosting BaseActivity, so that activity must pass its results to
 * onActivityResult here. A returned picture is decoded, turned by the angle getImageRotation
 * reports (camera only), saved to a file and uploaded; only after a successful upload is it added
 * to the grid. getImgUrls and setData read and fill that same list.
 */
package com.wm.priberix.views.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.PermissionUtil;
import com.priberix.framework.utils.ToastUtil;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.business.dto.UploadPath;
import com.wm.priberix.business.dto.my.customerservice.ApplyOrderDetailVO;
import com.wm.priberix.business.util.CommonUtils2;
import com.wm.priberix.pages.mine.user.DMUserInfoPage;
import com.wm.priberix.pages.mine.user.adapter.ImageClearAdapter;
import com.wm.priberix.pages.mine.user.PhotoSelection;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditTextCanUploadImg extends FrameLayout {
    @BindView(R.id.content_ed)
    EditText contentEd;
    @BindView(R.id.self_gridview)
    SelfGridView selfGridView;
    private Context context;
    /**
     * Entries shown in the grid; every change here is followed by notifyDataSetChanged on the
     * adapter built from this list.
     */
    private List<PhotoSelection> images = new ArrayList<>();
    private ImageClearAdapter adapter;
    /**
     * Set when the camera is launched and read when its result arrives, so the same view instance
     * must still exist at that point.
     */
    private File photoFile;
    /**
     * Shown in the dialog title; 0 until setMaxUploadPic is called.
     */
    private int maxUploadPic;
    private OnFocusChangeListener focusListener;

    public EditTextCanUploadImg(Context context) {
        this(context, null);
    }

    public EditTextCanUploadImg(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.view_edit_text_can_upload_img, this);
        // Binding must come after inflate, because both fields are looked up among the inflated
        // children.
        ButterKnife.bind(this, this);

        adapter = new ImageClearAdapter(images);
        selfGridView.setAdapter(adapter);
        adapter.setListener(new ImageClearAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                showImageSourceDialog();
            }
        });
        if (focusListener != null) {
            contentEd.setOnFocusChangeListener(focusListener);
        }
    }

    /**
     * Replaces every existing input filter on the field with this one length limit.
     */
    public void setMaxLength(int maxLength) {
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(maxLength);
        contentEd.setFilters(filters);
    }

    public EditText getContentEditText() {
        return contentEd;
    }

    /**
     * 设置图片可上传的数量
     */
    public void setMaxUploadPic(int maxUploadPic) {
        this.maxUploadPic = maxUploadPic;
        adapter.setMaxCount(maxUploadPic);
        adapter.notifyDataSetChanged();
    }


    // region 选择图片
    public void showImageSourceDialog() {
        // Item 0 requests the camera permission group and launches the camera with request code 0;
        // item 1 opens the image picker with request code 1. Both casts require the view's context
        // to be a BaseActivity.
        new AlertDialog.Builder(context)
                .setTitle("最多上传" + maxUploadPic + "张照片")
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                PermissionUtil.requestPermission(context, new PermissionUtil.IPermission() {
                                    @Override
                                    public void onPermissionSuccess(List<String> grantPermissions) {
                                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        try {
                                            // The file is created before launch and handed to the
                                            // camera as EXTRA_OUTPUT, so the shot is written to
                                            // that file rather than returned in the result intent.
                                            photoFile = CommonUtils2.createTempImageFile(getContext());

                                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                                    AndPermission.getFileUri(getContext(), photoFile));
                                            ((BaseActivity) getContext()).startActivityForResult(takePictureIntent, 0);
                                        } catch (Exception e) {
                                            // A failure while creating the file or launching only
                                            // prints the stack trace; the user sees nothing.
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onPermissionFali() {
                                    }
                                }, com.yanzhenjie.permission.runtime.Permission.Group.CAMERA);
                                break;
                            case 1:
                                Intent pickPictureIntent = new Intent(Intent.ACTION_PICK);
                                pickPictureIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                ((BaseActivity) getContext()).startActivityForResult(pickPictureIntent, 1);
                                break;
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * Request codes 0 and 1 match the ones started from the dialog.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored; for code 1 the picked image's URI is read from
        // the result intent.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    processCapturedPhoto();
                    break;
                case 1:
                    processPickedImage(data.getData());
                    break;
            }
        }
    }

    private void processCapturedPhoto() {

        try {
            // Works on photoFile from the most recent camera launch.
            Bitmap bitmap = CommonUtils2.decodeSampledBitmap(photoFile.getAbsolutePath(), 720, 1280);

            int degree = CommonUtils2.getImageRotation(photoFile.getAbsolutePath());
            if (degree != 0) {
                bitmap = CommonUtils2.rotateBitmap(degree, bitmap);
            }

            // The processed bitmap overwrites the camera file before the upload and is also kept
            // as the grid thumbnail.
            CommonUtils2.saveBitmapToFile(bitmap, photoFile, 30);
            uploadImage(bitmap, photoFile);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showAlertToast(context, "图片处理失败，请重试", Toast.LENGTH_LONG);
        }
    }

    /**
     * A picked image is written to a new temporary file, and that file, not the source path, is
     * uploaded.
     */
    private void processPickedImage(Uri uri) {
        try {
            Bitmap bitmap = CommonUtils2.decodeSampledBitmap(CommonUtils2.getFilePathFromUri(getContext(), uri), 720, 1280);
            File file = CommonUtils2.createTempImageFile(getContext());
            CommonUtils2.saveBitmapToFile(bitmap, file, 30);

            uploadImage(bitmap, file);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showAlertToast(context, "图片处理失败，请重试", Toast.LENGTH_LONG);
        }
    }

    /**
     * On success, the first string from the callback becomes the entry's filePath; on failure only
     * a toast is shown and nothing is added.
     */
    private void uploadImage(final Bitmap bitmap, final File file) {
        CommonUtils2.uploadIcon(UploadPath.AFTER_SALE, file, new DMUserInfoPage.PhotoUploadCallback() {

            @Override
            public void onUploadStart() {
            }

            @Override
            public void onUploadSuccess(String s, String s1) {
                addImage(bitmap, file, s);
            }

            @Override
            public void onUploadFailure(String s, String s1) {
                ToastUtil.showAlertToast(context, "网络异常，上传失败，请重试", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Appends an entry holding the thumbnail and the uploaded path, then refreshes the grid.
     */
    public void addImage(Bitmap thumbnail, File file, String filePath) {
        PhotoSelection selection = new PhotoSelection();
        selection.thumbnail = thumbnail;
        selection.filePath = filePath;
        images.add(selection);
        adapter.notifyDataSetChanged();
    }
    // endregion

    /**
     * 获取图片url
     */
    public List<String> getImgUrls() {
        // Null entries are skipped; the result holds the URLs from setData and the uploaded paths,
        // in grid order.
        List<String> urls = new ArrayList<>(6);
        for (PhotoSelection selection : images) {
            if (null != selection) {
                urls.add(selection.filePath);
            }
        }
        return urls;
    }

    /**
     * 设置数据
     */
    public void setData(ApplyOrderDetailVO data) {
        // A null argument changes nothing; otherwise the text and the whole image list are
        // replaced, and entries built from URLs carry no thumbnail.
        if (null != data) {
            this.contentEd.setText(data.content);
            if (images.size() > 0) {
                images.clear();
            }
            List<String> imgUrls = data.imgUrls;
            if (null != imgUrls && imgUrls.size() > 0) {
                for (String imgUrl : imgUrls) {
                    PhotoSelection photoSelection = new PhotoSelection();
                    photoSelection.filePath = imgUrl;
                    images.add(photoSelection);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stored and applied to the text field at once.
     */
    public void setListener(OnFocusChangeListener listener) {
        focusListener = listener;
        contentEd.setOnFocusChangeListener(listener);
    }
}

/*
 * Shows one image loaded from a URL. A tap dismisses the dialog. A long press loads the bitmap
 * again, saves it as a JPEG in DCIM/Camera on external storage, inserts it into the media store
 * and broadcasts a media scan. saveBmp2Gallery uses isInsideDirectory to reject a file name that
 * resolves outside that folder.
 */
package com.priberix.module.im.pages.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.image.base.OnImageStateListener;
import com.priberix.image.main.GAImageView;
import com.priberix.image.main.ImageUtils;
import com.priberix.module.im.R;
import com.priberix.ui.dialog.manager.DMDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class IMImageDialog extends DMDialog {
    private Context mContext;
    private View viewRoot;
    private GAImageView iv_image;

    public IMImageDialog(final Context context, final String url) {
        super(context);
        mContext = context;
        viewRoot = View.inflate(mContext, R.layout.priberix_module_im_image_dialog, null);
        iv_image = (GAImageView) viewRoot.findViewById(R.id.iv_image);
        iv_image.setNormalImageUrl(url);

        iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        iv_image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                // On a load error nothing is saved and no message is shown.
                ImageUtils.loadBitmap(context, url, new OnImageStateListener<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap result) {
                        //截取url中最后一个“/”之后的部分作为文件名
                        String imageName = url.substring(url.lastIndexOf("/") + 1);
                        // For ".../img/abc.png" the name is "abc.png", saved as "abc.png.jpg"; the
                        // toast appears only when saving returns true.
                        if (saveBmp2Gallery(context, result, imageName)) {
                            ToastUtil.showNormalToast(getContext(), "下载成功，请至系统相册查看",
                                    Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onError() {
                    }
                });
                NBSActionInstrumentation.onLongClickEventExit();
                // Returning false leaves the long press unconsumed, so releasing the finger can
                // still deliver the click that dismisses the dialog.
                return false;
            }
        });
        setCancelable(true);
    }

    /**
     * Returns false before writing if the target lies outside the gallery folder, or if opening or
     * writing the file throws. On success the bitmap is recycled, so callers must not use bmp
     * afterwards.
     */
    public boolean saveBmp2Gallery(Context context, Bitmap bmp, String picName) {
        String fileName = null;
        // 系统相册目录
        String galleryPath = Environment.getExternalStorageDirectory()
                + File.separator + Environment.DIRECTORY_DCIM
                + File.separator + "Camera" + File.separator;

        // 声明文件对象
        File file = null;
        // 声明输出流
        FileOutputStream outStream = null;

        try {
            // 目标文件
            file = new File(galleryPath, picName + ".jpg");
            // Any name whose canonical path leaves galleryPath stops the save here, before a file
            // is created.
            if (!isInsideDirectory(new File(galleryPath), file)) {
                return false;
            }

            // 获得文件路径
            fileName = file.toString();
            // 获得输出流
            outStream = new FileOutputStream(fileName);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, outStream);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The stream is closed on every path; a failure while closing is only printed and does
            // not change the result.
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reads the bitmap again to add it to the media store, using the full file path as its
        // title, so it must run before recycle.
        MediaStore.Images.Media.insertImage(context.getContentResolver(),
                bmp, fileName, null);
        // Frees the bitmap's pixels; it cannot be drawn or compressed after this.
        bmp.recycle();

        // Asks the media scanner to index the new file so that it appears in the system gallery.
        Intent intent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
        return true;
    }

    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            // The separator is added so that "/DCIM/Camera2/x.jpg" does not match the base
            // "/DCIM/Camera". Canonical paths resolve ".." and symbolic links, and an IOException
            // counts as outside.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


    @Override
    public void show() {
        if (!AndroidUtil.canShowDialog(mContext)) {
            return;
        }
        super.show();
        getWindow().setContentView(viewRoot);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // For a 1080 px screen the width is 1080/10*9 = 972.
        params.width = dm.widthPixels / 10 * 9;
        getWindow().setAttributes(params);
    }
}

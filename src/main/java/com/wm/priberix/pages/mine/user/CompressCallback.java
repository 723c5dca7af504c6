package com.wm.priberix.pages.mine.user;

import android.graphics.Bitmap;
import android.view.View;

import com.wm.priberix.business.util.KeyboardUtils;

import java.io.File;

/**
 * Upload of a compressed feedback picture: once the server holds it, the picture joins the
 * feedback page with the server's path.
 */
class CompressCallback implements KeyboardUtils.UploadImageCallback {

    private final FeedbackPage page;
    private final Bitmap bitmap;
    private final File file;

    CompressCallback(FeedbackPage page, Bitmap bitmap, File file) {
        this.page = page;
        this.bitmap = bitmap;
        this.file = file;
    }

    @Override
    public void onUploadSuccess(String imagePath, String imageUrl) {
        page.addPhoto(bitmap, file, imagePath);
    }

    @Override
    public void onUploadFailure(String errorCode, String errorMsg) {
        page.mAddPictureIV.setVisibility(page.mPictureLayout.getChildCount() >= 4 ? View.GONE : View.VISIBLE);
        page.showAlertToast(errorMsg);
    }
}

/*
 * Handles ImageCompressThread's message on the main looper. A failed write ends with a toast. A
 * written file is uploaded under the user icon path, and a successful upload is passed to
 * changePhoto with its path and URL.
 */
package com.wm.priberix.pages.mine.user;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.wm.priberix.business.dto.UploadPath;
import com.wm.priberix.business.util.KeyboardUtils;

import java.io.File;

/**
 * The info page's main-thread handler: once ImageCompressThread has written the avatar file, the
 * file is uploaded and the user's avatar changed to it.
 */
class MyInfoHandler extends Handler {

    static final int FAILED = 0;
    static final int COMPRESSED = 1;

    private final MyInfoPage page;

    MyInfoHandler(MyInfoPage page) {
        // Bound to the main looper so messages sent from the compress thread are handled on the UI
        // thread, where the dialogs and toasts belong.
        super(Looper.getMainLooper());
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        page.dismissDialog();
        if (msg.what != COMPRESSED) {
            page.showAlertToast("图片压缩失败");
            return;
        }
        page.showLoadingDialog();
        // msg.obj is the File the thread wrote.
        KeyboardUtils.uploadImage(UploadPath.USER_ICON.getPath(), (File) msg.obj, new KeyboardUtils.UploadImageCallback() {
            @Override
            public void onUploadSuccess(String imagePath, String imageUrl) {
                page.changePhoto(imagePath, imageUrl);
            }

            @Override
            public void onUploadFailure(String errorCode, String errorMsg) {
                page.dismissLoadingDialog();
                page.showAlertToast(errorMsg);
            }
        });
    }
}

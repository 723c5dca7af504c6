package com.wm.priberix.pages.mine.user;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the cropped avatar into its file off the main thread, then hands the file to the info
 * page's handler (what = 1 written, 0 failed).
 */
class ImageCompressThread extends Thread {

    private final MyInfoPage page;
    private final Bitmap bitmap;
    private final File file;

    ImageCompressThread(MyInfoPage page, Bitmap bitmap, File file) {
        this.page = page;
        this.bitmap = bitmap;
        this.file = file;
    }

    @Override
    public void run() {
        boolean written = false;
        try (FileOutputStream out = new FileOutputStream(file)) {
            written = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (written) {
            page.mPhoto = bitmap;
        }
        page.mHandler.obtainMessage(written ? MyInfoHandler.COMPRESSED : MyInfoHandler.FAILED, file).sendToTarget();
    }
}

/*
 * Answers the feedback page's photo dialog. Item 0 creates a fresh cache file and lets the camera
 * write into it, item 1 opens the image picker, and any other item does nothing.
 */
package com.wm.priberix.pages.mine.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.yanzhenjie.permission.AndPermission;

import java.io.File;

/**
 * "Take a photo" (request 0: the camera writes into the page's mFile) or "from the album"
 * (request 0 / 1 as the feedback page's onActivityResult reads them).
 */
class PhotoChooseListener implements DialogInterface.OnClickListener {

    private final FeedbackPage page;

    PhotoChooseListener(FeedbackPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Activity activity = (Activity) page.getContext();
        switch (which) {
            case 0:
                // The name is built from FeedbackPage.PHOTO, an underscore, the current millis and
                // FeedbackPage.EXTENSION, so each shot gets its own file. It is kept on the page
                // so the result handler knows where the camera wrote.
                page.mFile = new File(page.getContext().getExternalCacheDir().getPath() + File.separator
                        + FeedbackPage.PHOTO + "_" + System.currentTimeMillis() + FeedbackPage.EXTENSION);
                Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // AndPermission turns the file into the Uri the camera app is given to write to.
                capture.putExtra(MediaStore.EXTRA_OUTPUT, AndPermission.getFileUri(page.getContext(), page.mFile));
                activity.startActivityForResult(capture, 0);
                break;
            case 1:
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(pick, 1);
                break;
            default:
                break;
        }
    }
}

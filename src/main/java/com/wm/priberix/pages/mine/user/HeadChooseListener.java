package com.wm.priberix.pages.mine.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * "Take a photo" (request 0: the camera writes into the page's mTempUri) or "from the album"
 * (request 1), as the info page's onActivityResult reads them before cropping.
 */
class HeadChooseListener implements DialogInterface.OnClickListener {

    private final MyInfoPage page;

    HeadChooseListener(MyInfoPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Activity activity = (Activity) page.getContext();
        switch (which) {
            case 0:
                Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                capture.putExtra(MediaStore.EXTRA_OUTPUT, page.mTempUri);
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

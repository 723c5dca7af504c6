package com.wm.priberix.pages.mine.user;

import android.view.View;

import com.wm.priberix.views.common.ImageClearView;

/**
 * Clear of a photo on the feedback page: the photo leaves the row and the upload list, and a slot
 * is free again for the add button.
 */
class ClearPicListener implements ImageClearView.OnClearPicListener {

    private final FeedbackPage page;
    private final PhotoUploadBean photo;

    ClearPicListener(FeedbackPage page, PhotoUploadBean photo) {
        this.page = page;
        this.photo = photo;
    }

    @Override
    public void onClear() {
        page.mPhotoUploadBeans.remove(photo);
        page.mPictureLayout.removeView(photo.imageView);
        page.mAddPictureIV.setVisibility(View.VISIBLE);
    }
}

/*
 * Shows the avatar bitmap that the request returns on the info page's round head view.
 */
package com.wm.priberix.pages.mine.user;

import android.graphics.Bitmap;

import com.wm.priberix.business.http.HttpCallback;

/**
 * The signed-in user's avatar for the info page's head.
 */
class AvatarLoadCallback extends HttpCallback<Bitmap> {

    private final MyInfoPage page;

    AvatarLoadCallback(MyInfoPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        // Kept on the page as well, so ChangePhotoCallback can draw it again.
        page.mPhoto = bitmap;
        page.civAvater.setImageBitmap(bitmap);
    }
}

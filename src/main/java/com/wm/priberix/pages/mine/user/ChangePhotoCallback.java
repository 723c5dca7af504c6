package com.wm.priberix.pages.mine.user;

import com.wm.priberix.business.dto.BaseDto;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.user.UserManager;

/**
 * Answer to changing the avatar: the user's icon becomes the uploaded image's address and the
 * head shows the new photo.
 */
class ChangePhotoCallback extends HttpCallback<BaseDto> {

    private final MyInfoPage page;
    private final String avatarUrl;

    ChangePhotoCallback(MyInfoPage page, String avatarUrl) {
        this.page = page;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void onSuccess(BaseDto data) {
        page.dismissLoadingDialog();
        UserManager.getInstance().setIconImage(avatarUrl);
        if (page.mPhoto != null) {
            page.civAvater.setImageBitmap(page.mPhoto);
        }
        page.showSuccessToast("头像修改成功");
    }

    @Override
    public void onFailure(int code, String msg) {
        page.dismissLoadingDialog();
        page.showAlertToast(msg);
    }
}

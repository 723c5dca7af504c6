/*
 * Click handler for the coupon icon in the scan page toolbar; which screen it opens depends on the
 * stored login user.
 */
package com.wm.priberix.scan;

import android.content.Intent;
import android.view.View;

import com.wm.priberix.activity.CouponUserActivity;
import com.wm.priberix.activity.my.UserLoginActivity;
import com.wm.priberix.preference.LoginPreference;

/**
 * 工具栏的券包图标：已登录打开优惠券列表，未登录先登录（请求码 2，登录后在 onActivityResult 中打开列表）
 */
final class CouponTicketClickListener implements View.OnClickListener {

    private final ScanMainFragment fragment;

    CouponTicketClickListener(ScanMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A null user from LoginPreference means no one is logged in.
        if (LoginPreference.getInstance(fragment.activity).getUserInfo() == null) {
            Intent intent = new Intent(fragment.activity, UserLoginActivity.class);
            intent.putExtra("IN_TYPE_STRING", 1);
            // The login is started from the fragment, so request code 2 comes back to the
            // fragment's own onActivityResult, not the activity's.
            fragment.startActivityForResult(intent, 2);
        } else {
            fragment.startActivity(new Intent(fragment.activity, CouponUserActivity.class));
        }
    }
}

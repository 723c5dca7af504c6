/*
 * Sends an exchange-coupon request for a code through HttpClient, with the activity's progress
 * dialog shown until a reply arrives.
 */
package com.wm.priberix.scan.coupon;

import android.text.TextUtils;
import android.widget.Toast;

import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.dto.BaseDto;
import com.wm.priberix.dto.LoginResultBean1;
import com.wm.priberix.preference.LoginPreference;
import com.wm.priberix.util.ToastUtil;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.ApiRequestFactory;
import com.wm.priberix.util.http.HttpClient;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.util.http.param.ExchangeCouponParams;

/**
 * 添加优惠券：把扫到或输入的券码兑换到当前登录用户的券包，结果以 Toast 提示
 */
public class CouponHelper {

    /**
     * Endpoint that receives the exchange request.
     */
    static final String EXCHANGE_URL = "https://api.store.example/app/user/exchangeCoupon";

    public static void addCoupon(final BaseActivity activity, String code) {
        // A null or empty code returns at once, with no dialog and no request.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        LoginResultBean1 user = LoginPreference.getInstance(activity).getUserInfo();
        // With no logged-in user, an empty string is sent where the nickname would go.
        ExchangeCouponParams params = new ExchangeCouponParams(code, user == null ? "" : user.nickname);
        // The dialog is shown before the request is queued. Both callbacks dismiss it, so it
        // closes on success and on failure.
        activity.showDialog();
        HttpClient.getInstance(activity).addRequest(new ApiRequest<BaseDto>(activity, EXCHANGE_URL, BaseDto.class,
                ApiRequestFactory.factory.build(params), new OnResultListener<BaseDto>() {
                    @Override
                    public void onResult(BaseDto result) {
                        activity.dismissDialog();
                        ToastUtil.show(activity, "优惠券添加成功", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResultError(String message, int code) {
                        activity.dismissDialog();
                        // The server's message is shown when there is one; otherwise a default
                        // failure text is shown.
                        ToastUtil.show(activity, TextUtils.isEmpty(message) ? "优惠券添加失败" : message, Toast.LENGTH_SHORT);
                    }
                }));
    }
}

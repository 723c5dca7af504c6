/*
 * Fetches a coupon list from the server and shows it with no selection. Every load starts as a
 * TYPE_LOAD message posted to mHandler, both when the view is created and when the error view's
 * retry button is tapped; the handler then calls load. A response is applied only while the host
 * is a live CouponUserActivity. An empty list shows the empty view; otherwise the coupons are
 * shown and the usage notes are passed to the activity.
 */
package com.wm.priberix.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.wm.priberix.R;
import com.wm.priberix.activity.CouponUserActivity;
import com.wm.priberix.dto.CouponApiResult;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;

@SuppressLint("NewApi")
public class CouponUserFragment extends CouponBaseFragment implements View.OnClickListener {

    /**
     * The message code that mHandler turns into a call to load.
     */
    private final int TYPE_LOAD = 100;

    public CouponUserFragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posting instead of calling load directly lets onDestroyView and onClick cancel a pending
        // load before it runs.
        mHandler.sendEmptyMessage(TYPE_LOAD);
    }

    private void notitceManual(String title, String userManual) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older versions skip
        // that check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return;
        }

        // Only CouponUserActivity receives the usage notes; any other host ignores them.
        if (activity instanceof CouponUserActivity) {
            CouponUserActivity couponUserActivity = (CouponUserActivity) activity;
            couponUserActivity.setUserManual(title, userManual);
        }
    }

    private void load() {
        showLoadingView();
        ApiManager api = ApiManager.getInstance(getActivity());
        ApiRequest<CouponApiResult> r = new ApiRequest<CouponApiResult>(getActivity(),
                "https://api.store.example/app/user/couponList", CouponApiResult.class, null,
                new OnResultListener<CouponApiResult>() {

                    @Override
                    public void onResult(CouponApiResult response) {
                        Activity activity = getActivity();
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                            return;
                        }

                        if (!(activity instanceof CouponUserActivity)) {
                            return;
                        }

                        if (response.coupon == null || response.coupon.isEmpty()) {
                            showEmptyView();
                            return;
                        }

                        // isSelect is false, so no item click listener is attached; isAllValid is
                        // passed as true.
                        initCouponData(response.coupon, false, true);
                        // 将使用说明传给页面显示
                        notitceManual(response.useInstructionsTitle, response.useManual);
                    }

                    @Override
                    public void onResultError(String msg, int errorCode) {
                        // Any failure replaces the list with the error view, whose retry button is
                        // wired in showErrorView.
                        showErrorView();
                    }
                });
        api.send(r);
    }

    @Override
    protected void showErrorView() {
        super.showErrorView();
        View rootView = getView();
        if (rootView == null) {
            return;
        }
        // Expects the base error layout to contain paper_button; tapping it restarts loading
        // through onClick.
        View paperButton = rootView.findViewById(R.id.paper_button);
        paperButton.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        // Drops pending messages so load cannot start after the view is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (R.id.paper_button == v.getId()) {
            // Removing first means rapid taps leave at most one load queued.
            mHandler.removeMessages(TYPE_LOAD);
            mHandler.sendEmptyMessage(TYPE_LOAD);
        }
    }

    /**
     * Made with the no-argument Handler constructor when the fragment is created, so messages, and
     * therefore load, run on that thread's looper.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TYPE_LOAD) {
                load();
            } else {
                super.handleMessage(msg);
            }
        }
    };
}

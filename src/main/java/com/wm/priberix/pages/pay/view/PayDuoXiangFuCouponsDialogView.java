/*
 * Full-screen dialog listing the coupons of a CashierPayTypeInfo for an instalment bill, accepting
 * a coupon only when it supports the bill's plan. newInstance stores the pay-type info and the
 * bill item in the arguments bundle. onCreateView reads both back and attaches an adapter over an
 * empty list, and onStart binds the info's coupon. Tapping a row first checks the coupon's
 * supportPlans against the bill's plan. On a match it posts a CouponSelectedEvent with the row
 * position and closes; otherwise it shows an alert toast and stays open. Both the no-use and
 * cancel buttons close the dialog without posting any event.
 */
package com.wm.priberix.pages.pay.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.pay.CashierPayTypeInfo;
import com.wm.priberix.business.dto.pay.PayCoupon;
import com.wm.priberix.business.dto.pay.PayCouponDetail;
import com.wm.priberix.business.dto.pay.PayStagesBaitiaoBillItemInfo;
import com.wm.priberix.business.event.CouponSelectedEvent;
import com.wm.priberix.views.categorypage.PayStagesCouponListItemView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PayDuoXiangFuCouponsDialogView extends DialogFragment implements View.OnClickListener {

    /**
     * Backing list read by DuoXiangFuCouponAdapter; replaced only through updateCoupons, and
     * posted positions index into it.
     */
    private List<PayCouponDetail> coupons;
    private DuoXiangFuCouponAdapter adapter;
    private ListView couponList;
    private TextView noUseButton;
    private View cancelButton;
    private TextView titleView;
    private Context context;
    private GAEmptyView emptyView;
    private ViewGroup emptyLayout;
    private CashierPayTypeInfo payTypeInfo;
    /**
     * The bill item whose plan number decides which coupons may be picked; when it is null, no row
     * can be selected.
     */
    private PayStagesBaitiaoBillItemInfo payBillInfo;

    /**
     * Both objects go into the arguments bundle, under keys that onCreateView reads back, so they
     * survive fragment recreation.
     */
    public static PayDuoXiangFuCouponsDialogView newInstance(CashierPayTypeInfo cashierPayTypeInfo, PayStagesBaitiaoBillItemInfo payBillItemInfo) {
        PayDuoXiangFuCouponsDialogView view = new PayDuoXiangFuCouponsDialogView();
        Bundle args = new Bundle();
        args.putSerializable("payTypeInfo", cashierPayTypeInfo);
        args.putSerializable("payBillInfo", payBillItemInfo);

        view.setArguments(args);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    /**
     * Makes the dialog borderless and full screen, with a transparent background.
     */
    private void setupWindow() {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.wm.priberix.pages.pay.view.PayDuoXiangFuCouponsDialogView", container);
        // Must run before the dialog's content is set, because that is the only time the no-title
        // feature can be requested.
        setupWindow();
        context = getContext();
        payTypeInfo = (CashierPayTypeInfo) getArguments().getSerializable("payTypeInfo");
        payBillInfo = (PayStagesBaitiaoBillItemInfo) getArguments().getSerializable("payBillInfo");
        View view = inflater.inflate(R.layout.pay_coupons_duoxiangfu_layout, container, false);
        emptyView = (GAEmptyView) view.findViewById(R.id.item_emptyview);
        couponList = (ListView) view.findViewById(R.id.pay_coupon_list);
        emptyLayout = (ViewGroup) view.findViewById(R.id.v_empty_layout);
        noUseButton = (TextView) view.findViewById(R.id.pay_coupon_nouse);
        titleView = (TextView) view.findViewById(R.id.pay_coupon_title);
        cancelButton = view.findViewById(R.id.pay_coupon_cancel);

        // Kept hidden until showEmptyState reveals it for an empty list.
        emptyLayout.setVisibility(View.GONE);
        noUseButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The list starts empty and is filled in onStart.
        coupons = new ArrayList<>();
        adapter = new DuoXiangFuCouponAdapter();
        couponList.setAdapter(adapter);
        // Outside touches no longer dismiss the dialog.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.wm.priberix.pages.pay.view.PayDuoXiangFuCouponsDialogView");
        return view;
    }

    /**
     * Swaps the list for the empty layout, showing the no-coupon image and notice sub-text with
     * the main content line hidden.
     */
    private void showEmptyState() {
        emptyLayout.setVisibility(View.VISIBLE);
        emptyView.setContentVisible(View.GONE);
        emptyView.setSubContentVisible(View.VISIBLE);
        emptyView.setImage(R.drawable.icon_empty_no_coupon);

        emptyView.setSubContent(getString(R.string.coupon_data_empty_notice));
        emptyView.setVisibility(View.VISIBLE);
        couponList.setVisibility(View.GONE);
    }

    /**
     * Rows are PayStagesCouponListItemView instances, bound fresh on each getView, with the
     * position used as the item id.
     */
    class DuoXiangFuCouponAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return coupons.size();
        }

        @Override
        public Object getItem(int position) {
            return coupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final PayCouponDetail detail = coupons.get(position);
            // A row view is created only when none is recycled; both branches rebind it to this
            // position's coupon.
            if (convertView == null) {
                convertView = new PayStagesCouponListItemView(getContext());
                ((PayStagesCouponListItemView) convertView).setPayCouponData(detail);
            } else {
                ((PayStagesCouponListItemView) convertView).setPayCouponData(detail);
            }
            // A new listener is set on each bind, so it holds the coupon and position now shown in
            // that row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The event is posted and the dialog closed only when the coupon lists the
                    // bill's plan. Otherwise the short alert toast appears and the dialog stays
                    // open for another choice.
                    if (isSupportedPlan(detail)) {
                        EventBus.getDefault().post(new CouponSelectedEvent(position, payTypeInfo));
                        dismiss();
                    } else {
                        ToastUtil.showAlertToast(getContext(), "此优惠券不适合该分期方案", Toast.LENGTH_SHORT);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            return convertView;
        }
    }

    /**
     * Replaces the rows with the given coupons and scrolls to the top. Null or empty input shows
     * the empty state and keeps the earlier rows.
     */
    public void updateCoupons(List<PayCouponDetail> coupons) {
        if (coupons == null || coupons.size() == 0) {
            showEmptyState();
            return;
        }
        this.coupons.clear();
        this.coupons.addAll(coupons);
        adapter.notifyDataSetChanged();
        couponList.setSelection(0);
    }

    /**
     * A null payCoupon shows the load-failed state. Otherwise a fixed title is shown instead of
     * payCoupon.title, and the list is filled only when at least one detail exists.
     */
    public void bindCoupon(PayCoupon payCoupon) {
        if (payCoupon == null) {
            updateEmptyStatus(EmptyStatus.LOAD_FAILED);
            return;
        }
        titleView.setText("选择优惠券");
        if (payCoupon.payCouponDetails != null && payCoupon.payCouponDetails.size() > 0) {
            updateCoupons(payCoupon.payCouponDetails);
            updateEmptyStatus(EmptyStatus.LOAD_SUCCESS);
        }
    }

    /**
     * LOADING shows progress, LOAD_SUCCESS hides the empty view, and LOAD_FAILED shows the
     * network-error image, retry button and error texts. Only the last two are used here.
     */
    private void updateEmptyStatus(EmptyStatus status) {
        switch (status) {
            case LOADING:
                emptyView.showProgress();
                emptyView.setVisibility(View.VISIBLE);
                break;
            case LOAD_SUCCESS:
                emptyView.hideProgress();
                emptyView.setVisibility(View.GONE);
                break;
            case LOAD_FAILED:
                emptyView.hideProgress();
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setImage(R.drawable.framework_empty_network_error);
                emptyView.setButtonVisible(View.VISIBLE);
                emptyView.setContent(getResources().getString(R.string.network_error_retry));
                emptyView.setSubContentVisible(View.GONE);
                emptyView.setPbText(getString(R.string.collection_load_error_label));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Unlike the plain coupon dialog, "no use" posts no event here and only closes, just
            // as cancel does.
            case R.id.pay_coupon_nouse:
                dismiss();
                break;
            case R.id.pay_coupon_cancel:
                dismiss();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void dismiss() {
        context = null;
        super.dismiss();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.wm.priberix.pages.pay.view.PayDuoXiangFuCouponsDialogView");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd("com.wm.priberix.pages.pay.view.PayDuoXiangFuCouponsDialogView");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(),
                "com.wm.priberix.pages.pay.view.PayDuoXiangFuCouponsDialogView");
        super.onStart();
        // Rebinds from the arguments on every start, after the views from onCreateView exist.
        bindCoupon(payTypeInfo.payCoupon);
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.wm.priberix.pages.pay.view.PayDuoXiangFuCouponsDialogView");
    }

    /**
     * 判断优惠券是否支持当前分期方案
     */
    private boolean isSupportedPlan(PayCouponDetail couponDetail) {
        // Stays false unless one of the comma-separated supportPlans entries equals the plan's
        // decimal text. For example, "3,6,12" with plan 6 matches "6" and returns true, while plan
        // 9 returns false. Entries are compared exactly, so " 6" with a space does not match, and
        // empty entries from ",," are skipped. A null bill, a null coupon or empty supportPlans
        // gives false.
        boolean isSupportedPlan = false;
        if (payBillInfo != null) {
            int plan = payBillInfo.plan;
            if (couponDetail != null && !TextUtils.isEmpty(couponDetail.supportPlans)) {
                String[] planArray = couponDetail.supportPlans.split(",");
                if (planArray != null) {
                    for (int i = 0; i < planArray.length; i++) {
                        if (!TextUtils.isEmpty(planArray[i]) && planArray[i].equals("" + plan)) {
                            isSupportedPlan = true;
                            break;
                        }

                    }
                }
            }
        }
        return isSupportedPlan;
    }

    @Override
    public void onPause() {
        // Records whether the dialog was visible when it paused.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }
}

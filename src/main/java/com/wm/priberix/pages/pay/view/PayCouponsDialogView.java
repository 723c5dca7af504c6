/*
 * Shows the coupons carried in a CashierPayTypeInfo as a full-screen list dialog and reports the
 * user's choice on the default EventBus. newInstance puts the info in the arguments bundle.
 * onCreateView reads it back, wires the buttons and attaches an adapter over an empty list, and
 * onStart then binds the info's coupon, which fills the list or shows an empty or failure state.
 * Tapping a row posts a CouponSelectedEvent with that row's position, and "no use" posts one with
 * -1; both then close the dialog, while cancel only closes it.
 */
package com.wm.priberix.pages.pay.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.priberix.framework.constants.EmptyStatus;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.pay.CashierPayTypeInfo;
import com.wm.priberix.business.dto.pay.PayCoupon;
import com.wm.priberix.business.dto.pay.PayCouponDetail;
import com.wm.priberix.business.event.CouponSelectedEvent;
import com.wm.priberix.views.categorypage.CouponListItemView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PayCouponsDialogView extends DialogFragment implements View.OnClickListener {

    /**
     * Backing list shared with CouponAdapter; it is created empty in onCreateView and refilled
     * only by updateCoupons, so positions posted in events index into this list.
     */
    private List<PayCouponDetail> coupons;
    private CouponAdapter adapter;
    private JazzyListView couponList;
    private TextView noUseButton;
    private View cancelButton;
    private TextView titleView;
    private Context context;
    private GAEmptyView emptyView;
    private ViewGroup emptyLayout;
    /**
     * Read from the arguments in onCreateView; its payCoupon is bound in onStart, and the same
     * object is attached to every CouponSelectedEvent this dialog posts.
     */
    private CashierPayTypeInfo payTypeInfo;

    /**
     * Arguments are kept across fragment recreation, so the info is passed through the bundle
     * rather than a constructor; onCreateView reads it back under the same "payTypeInfo" key.
     */
    public static PayCouponsDialogView newInstance(CashierPayTypeInfo cashierPayTypeInfo) {
        PayCouponsDialogView view = new PayCouponsDialogView();
        Bundle args = new Bundle();
        args.putSerializable("payTypeInfo", cashierPayTypeInfo);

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
     * Strips the title bar and decor padding, sizes the window to MATCH_PARENT both ways and gives
     * it a transparent ColorDrawable background, so the layout draws edge to edge.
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
                "com.wm.priberix.pages.pay.view.PayCouponsDialogView", container);
        // The no-title feature is requested here, before the dialog's content view is installed,
        // which is when the platform still accepts it.
        setupWindow();
        context = getContext();
        payTypeInfo = (CashierPayTypeInfo) getArguments().getSerializable("payTypeInfo");
        View view = inflater.inflate(R.layout.pay_coupons_layout, container, false);
        emptyView = (GAEmptyView) view.findViewById(R.id.item_emptyview);
        couponList = (JazzyListView) view.findViewById(R.id.pay_coupon_list);
        emptyLayout = (ViewGroup) view.findViewById(R.id.v_empty_layout);
        noUseButton = (TextView) view.findViewById(R.id.pay_coupon_nouse);
        titleView = (TextView) view.findViewById(R.id.pay_coupon_title);
        cancelButton = view.findViewById(R.id.pay_coupon_cancel);

        // Kept hidden until showEmptyState reveals it for an empty coupon list.
        emptyLayout.setVisibility(View.GONE);
        noUseButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The adapter starts with zero rows; onStart fills it once these views exist.
        coupons = new ArrayList<>();
        adapter = new CouponAdapter();
        couponList.setAdapter(adapter);

        // Touches outside the dialog no longer close it, so it closes through the buttons, a row
        // tap or the back key.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.wm.priberix.pages.pay.view.PayCouponsDialogView");
        return view;
    }

    /**
     * Hides the list and shows the empty layout with the no-coupon image and notice as sub-text,
     * with the main content line hidden.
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
     * Reads straight from the outer coupons field, and uses the row position as the item id.
     */
    class CouponAdapter extends BaseAdapter {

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
            // A new CouponListItemView is built only when there is no recycled row; either way the
            // row is rebound to this position's coupon.
            final PayCouponDetail c = coupons.get(position);
            if (convertView == null) {
                convertView = new CouponListItemView(getContext());
                ((CouponListItemView) convertView).setPayCouponData(c);
            } else {
                ((CouponListItemView) convertView).setPayCouponData(c);
            }
            // The listener is replaced on every bind, so a recycled row posts its current position
            // rather than the one it first showed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    EventBus.getDefault().post(new CouponSelectedEvent(position, payTypeInfo));
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            return convertView;
        }
    }

    /**
     * Copies the given coupons into the backing list and scrolls to the first row; for example,
     * three coupons give getCount 3 and selection 0. Null or empty input shows the empty state and
     * leaves the earlier rows untouched.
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
     * A null payCoupon shows the load-failed state. Otherwise the title comes from
     * payCoupon.title, and the list is filled and the empty view hidden only when there is at
     * least one detail; with no details only the title changes.
     */
    public void bindCoupon(PayCoupon payCoupon) {
        if (payCoupon == null) {
            updateEmptyStatus(EmptyStatus.LOAD_FAILED);
            return;
        }
        titleView.setText(payCoupon.title);
        if (payCoupon.payCouponDetails != null && payCoupon.payCouponDetails.size() > 0) {
            updateCoupons(payCoupon.payCouponDetails);
            updateEmptyStatus(EmptyStatus.LOAD_SUCCESS);
        }
    }

    /**
     * Switches the shared empty view between states: LOADING shows progress, LOAD_SUCCESS hides
     * it, and LOAD_FAILED shows the network-error image, the retry button and the error texts.
     * Only the last two are requested in this class.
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
            case R.id.pay_coupon_nouse:
                // A position of -1 tells listeners that no coupon was chosen.
                EventBus.getDefault().post(new CouponSelectedEvent(-1, payTypeInfo));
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
                "com.wm.priberix.pages.pay.view.PayCouponsDialogView");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd("com.wm.priberix.pages.pay.view.PayCouponsDialogView");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.wm.priberix.pages.pay.view.PayCouponsDialogView");
        super.onStart();
        // Runs on every start, after the views from onCreateView exist, so the list is rebuilt
        // from the arguments each time the dialog returns to the foreground.
        bindCoupon(payTypeInfo.payCoupon);
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.wm.priberix.pages.pay.view.PayCouponsDialogView");
    }

    @Override
    public void onPause() {
        // The pause marker records whether the dialog was visible when it paused.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }
}

/*
 * Shows a courier's profile (avatar, name, station, delivery count, distance, evaluations) fetched
 * from the delivery-info API for the delivery id this page holds. Loading is triggered each time
 * the navigator forwards to the page and again from the empty view's retry button. Every request
 * phase is routed through setEmptyViewState, which switches between the content view and the empty
 * view. A successful load also stores the courier's phone number, which actionPhone later hands to
 * ContactDeliveryManager together with the order id.
 */
package com.priberix.order.pages;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.priberix.order.R;
import com.priberix.order.api.OrderApi;
import com.priberix.order.courier.ContactDeliveryManager;
import com.priberix.order.courier.CourierHomeEvaluateView;
import com.wm.priberix.business.http.param.DeliveryInfoParams;
import com.wm.priberix.business.dto.evalute.DeliveryInfoResponse;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.text.DecimalFormat;

public class DMCourierHomePage extends BasePage implements CustomActionBar.BackListener {

    private CustomActionBar mCustomActionBar;
    private GAEmptyView emptyView;
    private View contentView;
    /**
     * Avatar edge in pixels, computed once in onPageInit from 70dp and used for both width and
     * height of the circular image.
     */
    private int imgWidthAndHeight;
    private GAImageView mCourierAvater;
    private TextView mCourierName, mCourierStoreName, mCourierCount, mCourierDistance;
    private CourierHomeEvaluateView mEvaluateView;

    private long deliveryId;
    private String orderId;
    /**
     * Null until a load succeeds, so actionPhone called before that passes null.
     */
    private String phoneNum;

    public static void actionPageIn(long deliveryId, String orderId) {
        String pageName = "app://" + DMCourierHomePage.class.getSimpleName() + "?deliveryId=" + deliveryId + "&orderId=" + orderId;
        GANavigator.getInstance().forward(pageName);
    }

    public DMCourierHomePage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        imgWidthAndHeight = AndroidUtil.dp2px(getContext(), 70);
        mCustomActionBar.setBackListener(this);
        // The retry button re-runs the whole load; the NBS calls wrap the click so the
        // instrumentation library can record it.
        emptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                loadData();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        // Reloads on every forward to this page, not only the first, so returning to it refreshes
        // the data.
        loadData();
    }

    @Override
    public void back() {
        backward();
    }

    public void actionPhone() {
        // Taps within 2000 ms of the previous one are ignored, preventing repeated contact
        // requests.
        if (AndroidUtil.isFastClick(2000L)) return;
        ContactDeliveryManager contactDeliveryManager = new ContactDeliveryManager(baseActivity);
        contactDeliveryManager.getContactDeliveryDataFromServer(phoneNum, orderId, 2);
    }

    public void loadData() {
        // With no network, the failed state is shown straight away and no request is sent.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
            return;
        }
        DeliveryInfoParams params = new DeliveryInfoParams(deliveryId);
        RequestManager.getInstance().post(OrderApi.OrderComment.URL_DELIVERY_INFO, params.toJsonString(),
                DeliveryInfoResponse.class, new RequestListener<DeliveryInfoResponse>() {
                    @Override
                    public void onLoading() {
                        setEmptyViewState(EmptyStatus.LOADING);
                    }

                    @Override
                    public void onSuccess(DeliveryInfoResponse infoResponse) {
                        // A null body counts as "nothing to show" rather than as an error, so the
                        // retry button is hidden.
                        if (infoResponse == null) {
                            setEmptyViewState(EmptyStatus.EMPTY);
                            return;
                        }
                        setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                        mCourierAvater.setCircleImageUrl(infoResponse.photoUrl, imgWidthAndHeight, imgWidthAndHeight, "#dddddd", 1);
                        mCourierName.setText(infoResponse.deliveryName);
                        mCourierStoreName.setText(infoResponse.stationName);
                        // The count reaches formatString as a string; an empty one is shown as
                        // "0次".
                        mCourierCount.setText(formatString(infoResponse.deliveryCount, "次", 1));
                        mCourierDistance.setText(formatMiles(infoResponse.deliveryMiles));
                        phoneNum = infoResponse.phone;
                        mEvaluateView.setData(infoResponse.evaluateNormVos);
                    }

                    @Override
                    public void onError(String code, String msg) {
                        setEmptyViewState(EmptyStatus.LOAD_FAILED);
                        showAlertToast(msg);
                    }
                });
    }

    /**
     * Values of 10000 and above are divided by 10000 and given the " 万公里" unit, otherwise "公里";
     * both use two decimals. Example: 12345 gives "1.23 万公里", and 856.5 gives "856.50公里".
     */
    private SpannableString formatMiles(double miles) {
        SpannableString result;
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        if (miles >= 10000) {
            result = formatString(decimalFormat.format(miles / 10000.0), " 万公里", 3);
        } else {
            result = formatString(decimalFormat.format(miles), "公里", 2);
        }
        return result;
    }

    /**
     * Appends the unit and styles the text: everything before the last `length` characters is 20dp
     * bold, and those last characters are 12dp. For "856.50公里" (8 chars, length 2) the large span
     * covers 0..6 and the small span 6..8. With " 万公里" and length 3, the leading space falls
     * inside the large span.
     */
    private SpannableString formatString(String s, String unit, int length) {
        if (TextUtils.isEmpty(s)) {
            s = "0";
        }
        StringBuilder sb = new StringBuilder(s);
        sb.append(unit);
        SpannableString spannableString = new SpannableString(sb.toString());
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(20, true);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(absoluteSizeSpan, 0, sb.length() - length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(styleSpan, 0, sb.length() - length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(sizeSpan, sb.length() - length, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    private void setEmptyViewState(EmptyStatus state) {
        // The empty view is made visible first; only the success case hides it again.
        emptyView.setVisibility(View.VISIBLE);
        switch (state) {
            case LOADING:
                contentView.setVisibility(View.GONE);
                emptyView.showProgress();
                break;

            case LOAD_SUCCESS:
                emptyView.hideProgress();
                contentView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                break;
            case LOAD_FAILED:
                contentView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.hideProgress();
                emptyView.setImage(R.drawable.common_ic_empty_network_error);
                emptyView.getSubContentView().setVisibility(View.GONE);
                emptyView.setContent(getResources().getString(R.string.network_error_retry));
                emptyView.setButtonVisible(View.VISIBLE);
                emptyView.setPbText(getResources().getString(R.string.net_work_try));
                break;
            case EMPTY:
                // INVISIBLE, unlike GONE in the other cases, keeps the content's layout space
                // while the empty message shows.
                contentView.setVisibility(View.INVISIBLE);
                emptyView.hideProgress();
                emptyView.setImage(R.drawable.common_ic_empty_not_find_relatived_ware);
                emptyView.setButtonVisible(View.GONE);
                emptyView.setContent(getContext().getString(R.string.category_empty_null_tip));
                emptyView.setSubContent("");
                break;
        }
    }
}

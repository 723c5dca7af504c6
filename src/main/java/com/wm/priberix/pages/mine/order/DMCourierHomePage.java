package com.wm.priberix.pages.mine.order;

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
import com.priberix.image.main.GAImageView;
import com.priberix.ui.widget.GAEmptyView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.evalute.DeliveryInfoResponse;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.DeliveryInfoParams;
import com.wm.priberix.business.util.CommonUtils2;
import com.wm.priberix.pages.category.evalute.view.CourierHomeEvaluateView;
import com.wm.priberix.pages.main.Main;

import java.text.DecimalFormat;

public class DMCourierHomePage extends BasePage implements CustomActionBar.BackListener {
    private View contentView;
    private CustomActionBar mCustomActionBar;
    private GAEmptyView emptyView;
    private GAImageView mCourierAvater;
    private TextView mCourierName;
    private TextView mCourierStoreName;
    private TextView mCourierCount;
    private TextView mCourierDistance;
    private CourierHomeEvaluateView mEvaluateView;

    /**
     * Courier whose profile is requested; it is the only value given to DeliveryInfoParams.
     */
    private long deliveryId;
    /**
     * Avatar side in pixels: 70dp converted in onPageInit, and zero until then.
     */
    private int imgWidthAndHeight;

    /**
     * Set by a successful response and null before one arrives; actionPhone passes it on as it is.
     */
    private String phoneNum;
    private String orderId;

    public static void actionPageIn(long deliveryId, String orderId) {
        String url = "app://" + DMCourierHomePage.class.getSimpleName() + "?" +
                "deliveryId=" + deliveryId + "&" +
                "orderId=" + orderId;
        Main.getInstance().getGANavigator().forward(url);
    }

    public static void actionPageIn(long deliveryId) {
        Main.getInstance().getGANavigator().forward("app://" + DMCourierHomePage.class.getSimpleName() + "?deliveryId=" + deliveryId);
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
        // Computed here, before any load, because handleResponse sizes the circular avatar with
        // it.
        imgWidthAndHeight = AndroidUtil.dp2px(getContext(), 70);
        mCustomActionBar.setBackListener(this);
        // The retry button shown in the load-failed state reloads the profile.
        emptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        // Reloads on every forward to this page, not only the first one.
        loadData();
    }

    @Override
    public void back() {
        backward();
    }


    //打电话
    public void actionPhone() {
        // Calls that isRapidClick flags at its 2000 interval return early. The trailing 2 goes to
        // ContactDeliveryAction as given.
        if (CommonUtils2.isRapidClick(2000)) {
            return;
        }
        new ContactDeliveryAction(baseActivity).requestContactDelivery(phoneNum, orderId, 2);
    }

    public void loadData() {
        // When offline, the failed state with its retry button is shown and no request is sent.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
            return;
        }

        DeliveryInfoParams mDeliveryInfoParams = new DeliveryInfoParams(deliveryId);
        RequestManager.getInstance().post(ApiEndpoints.OrderWareRateUrls.deliveryInfoUrl,
                mDeliveryInfoParams.toJsonString(), DeliveryInfoResponse.class, new RequestListener() {

                    @Override
                    public void onLoading() {
                        setEmptyViewState(EmptyStatus.LOADING);
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        handleResponse((DeliveryInfoResponse) obj);
                    }

                    private void handleResponse(DeliveryInfoResponse deliveryInfoResponse) {
                        // A null response shows the empty state and leaves the earlier field
                        // values, phoneNum included, untouched.
                        if (deliveryInfoResponse == null) {
                            setEmptyViewState(EmptyStatus.EMPTY);
                            return;
                        }

                        setEmptyViewState(EmptyStatus.LOAD_SUCCESS);

                        mCourierAvater.setCircleImageUrl(deliveryInfoResponse.photoUrl,
                                imgWidthAndHeight, imgWidthAndHeight, "#dddddd", 1);
                        mCourierName.setText(deliveryInfoResponse.deliveryName);
                        mCourierStoreName.setText(deliveryInfoResponse.stationName);
                        // The count unit is one character, so unitNum 1 keeps only that last
                        // character small.
                        mCourierCount.setText(formatString(deliveryInfoResponse.deliveryCount, "次", 1));
                        mCourierDistance.setText(formatMiles(deliveryInfoResponse.deliveryMiles));

                        // Kept for actionPhone and replaced on every successful load.
                        phoneNum = deliveryInfoResponse.phone;
                        mEvaluateView.setData(deliveryInfoResponse.evaluateNormVos);
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        setEmptyViewState(EmptyStatus.LOAD_FAILED);
                        showAlertToast(errMsg);
                    }
                });
    }

    /**
     * miles保留两位小数，不小于10000时格式化为 ***万公里
     */
    private SpannableString formatMiles(double miles) {
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        if (miles >= 10000) {
            return formatString(decimalFormat.format(miles / 10000),
                    " " + "万公里", 3);
        } else {
            return formatString(decimalFormat.format(miles), "公里", 2);
        }
    }

    /**
     * Splits the text at length minus unitNum. Characters before the split get 20dip bold, and the
     * last unitNum characters get 12dip. Example: "1234.50" plus a two-character unit is 9 long,
     * so 0..7 is large and bold and 7..9 is small. An empty number becomes "0".
     */
    private SpannableString formatString(String number, String unit, int unitNum) {
        if (TextUtils.isEmpty(number)) {
            number = "0";
        }
        StringBuilder stringBuilder = new StringBuilder(number);
        stringBuilder.append(unit);
        SpannableString spannableString = new SpannableString(stringBuilder.toString());

        AbsoluteSizeSpan numberSizeSpan = new AbsoluteSizeSpan(20, true);
        AbsoluteSizeSpan unitSizeSpan = new AbsoluteSizeSpan(12, true);
        StyleSpan numberBoldSpan = new StyleSpan(Typeface.BOLD);

        spannableString.setSpan(numberSizeSpan, 0, stringBuilder.length() - unitNum, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(numberBoldSpan, 0, stringBuilder.length() - unitNum, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(unitSizeSpan, stringBuilder.length() - unitNum,
                stringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void setEmptyViewState(EmptyStatus status) {
        // Made visible first so that every state starts from a shown empty view; LOAD_SUCCESS then
        // hides it again.
        emptyView.setVisibility(View.VISIBLE);
        switch (status) {
            case LOADING:
                contentView.setVisibility(View.GONE);
                emptyView.showProgress();
                break;
            case EMPTY:
                // INVISIBLE here, unlike GONE for loading and failure, so the content keeps its
                // layout space.
                contentView.setVisibility(View.INVISIBLE);
                emptyView.hideProgress();
                emptyView.setImage(R.drawable.icon_empty_not_find_relatived_ware);
                emptyView.setButtonVisible(View.GONE);
                emptyView.setContent(getContext().getString(R.string.category_empty_null_tip));
                emptyView.setSubContent("");
                break;
            case LOAD_FAILED:
                contentView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.hideProgress();
                emptyView.setImage(R.drawable.framework_empty_network_error);
                // The sub-content line is hidden here, whereas the empty state blanks its text.
                emptyView.getSubContentView().setVisibility(View.GONE);
                emptyView.setContent(getResources().getString(R.string.network_error_retry));
                emptyView.setButtonVisible(View.VISIBLE);
                emptyView.setPbText(getResources().getString(R.string.net_work_try));
                break;
            case LOAD_SUCCESS:
                emptyView.hideProgress();
                contentView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                break;
            // Any other status only leaves the empty view visible.
            default:
                break;
        }
    }
}

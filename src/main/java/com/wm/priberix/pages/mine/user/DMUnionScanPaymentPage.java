/*
 * Lets the user pay a merchant order identified by a trade number. The entry screen shows the shop
 * and either a fixed amount or an editable one, and the pay button posts the amount to
 * unionpayQr/confirmOrder. The confirm response is kept in mDetail and drives a slide-up detail
 * panel showing the shop, the chosen card, coupon lines and fees; picking another card through
 * BankListBottomDialog updates the actual fee and coupons in place. Paying from the panel branches
 * on mDetail.payType: pay without a password, check for a payment password and ask for it, or
 * refuse. A unionpayQr/pay response with status 4 replaces this page with the result page, and the
 * detail-stage handlers rely on mDetail, mHasCard and mSelectedCard being filled by a confirm
 * response first.
 */
package com.wm.priberix.pages.mine.user;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DecimalUtil;
import com.priberix.framework.utils.MD5enc;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.garouter.view.DMViewUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.pay.qrforunionpay.UnionPayQRCardInfo;
import com.wm.priberix.business.dto.pay.qrforunionpay.UnionPayQrCardChangeResponse;
import com.wm.priberix.business.dto.pay.qrforunionpay.UnionPayQrConfirmResponse;
import com.wm.priberix.business.dto.pay.qrforunionpay.UnionPayQrPayResponse;
import com.wm.priberix.business.dto.pay.qrforunionpay.UnionPayQrQueryResponse;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.VerifyPayPasswordExistParams;
import com.wm.priberix.business.http.param.pay.UnionPayQrConfirmParam;
import com.wm.priberix.business.http.param.pay.UnionPayQrCouponInfo;
import com.wm.priberix.business.http.param.pay.UnionPayQrPayParam;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.CommonUtils2;
import com.wm.priberix.pages.pay.DMUnionPayQRBindCardPage;
import com.wm.priberix.pages.pay.PayDialogFragment;
import com.wm.priberix.pages.pay.bean.PayDialogParam;
import com.wm.priberix.views.common.dialog.BankListBottomDialog;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DMUnionScanPaymentPage extends BasePage implements CustomActionBar.BackListener {
    private CustomActionBar mActionBar;
    private GAImageView mShopIcon;
    private TextView mShopName;
    private FrameLayout mDetailBackground;
    private RelativeLayout mDetailView;
    private TextView mOrderShop;
    private RelativeLayout mOrderPayWay;
    private TextView mCardTextView;
    private RelativeLayout mCouponContainer;
    private LinearLayout mCouponLayout;
    private TextView mCouponInfo;
    private TextView mPayableFee;
    private TextView mActualFee;
    private TextView mDetailPayBtn;
    /**
     * True when the user types the amount and false when the fixed payableFee is shown; onPayClick
     * reads it to choose which amount to confirm.
     */
    private boolean mNeedEdit = true;
    private EditText mPayAmountEdit;
    private LinearLayout mPayAmountLayout;
    private TextView mPayAmountText;
    private TextView mPayBtn;
    /**
     * tradeNo goes into the confirm request and the result page URL, whereas pay requests take
     * mDetail.tradeNo.
     */
    private String tradeNo, name;
    private int orderType;
    /**
     * Fees are whole long values turned into display text by DecimalUtil.fen2yuan; a payableFee of
     * zero or less switches the entry screen to an editable amount.
     */
    private long actualFee, payableFee;
    private String icon;
    /**
     * Latest confirm response; null until the first confirm succeeds, and the card-change callback
     * overwrites its actualFee.
     */
    private UnionPayQrConfirmResponse mDetail;
    /**
     * Card whose signNum goes into pay requests and whose bankIcon the password dialog shows; set
     * to the first usable card on each detail build and replaced on card change.
     */
    private UnionPayQRCardInfo mSelectedCard;
    /**
     * Whether the confirm response listed any usable card; false sends the pay-way click to the
     * bind-card page and blocks paying.
     */
    private boolean mHasCard;

    public DMUnionScanPaymentPage(Context context) {
        super(context);
    }

    /**
     * Builds a DMUnionScanPaymentPage URL carrying six fields of the query response as query
     * parameters and replaces the current page with it.
     */
    public static void actionPageIn(GANavigator navigator, UnionPayQrQueryResponse response) {
        navigator.replace("app://DMUnionScanPaymentPage?tradeNo=" + response.tradeNo + "&name=" + response.name
                + "&orderType=" + response.orderType + "&actualFee=" + response.actualFee + "&payableFee="
                + response.payableFee + "&icon=" + response.icon, null, null);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        initView();
    }

    @Override
    public void back() {
        backward();
    }

    /**
     * The detail panel starts hidden because it is only filled once a confirm response arrives.
     */
    private void initView() {
        mActionBar.setBackListener(this);
        mShopName.setText(name);
        showShopIcon();
        mDetailBackground.setVisibility(View.GONE);
        // Example: payableFee 0 gives the editable field with the input filter; payableFee 1500
        // gives fixed text from fen2yuan(1500).
        showEditMoneyView(payableFee <= 0);
    }

    private void showShopIcon() {
        // Uses the remote icon URL when present, otherwise the bundled shop drawable.
        if (!TextUtils.isEmpty(icon)) {
            mShopIcon.setNormalImageUrl(icon);
        } else {
            mShopIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_unicon_shop));
        }
    }

    private void showEditMoneyView(boolean isNeedEdit) {
        mNeedEdit = isNeedEdit;
        if (isNeedEdit) {
            mPayAmountEdit.setVisibility(View.VISIBLE);
            mPayAmountLayout.setVisibility(View.GONE);
            // setFilters replaces any filters already on the field, so only AmountInputFilter
            // applies.
            InputFilter[] filters = {new AmountInputFilter()};
            mPayAmountEdit.setFilters(filters);
        } else {
            mPayAmountLayout.setVisibility(View.VISIBLE);
            mPayAmountEdit.setVisibility(View.GONE);
            final String money = DecimalUtil.fen2yuan(payableFee);
            mPayAmountText.setText(money);
        }
    }

    /**
     * The 1000 ms rapid-click guard keeps a double tap from sending two confirm requests.
     */
    public void onPayClick() {
        if (CommonUtils2.isRapidClick(1000)) {
            return;
        }
        if (mNeedEdit) {
            String amountStr = mPayAmountEdit.getText().toString();
            // Only emptiness is checked here; characters, decimals and size are limited by
            // AmountInputFilter while typing.
            if (TextUtils.isEmpty(amountStr)) {
                showAlertToast("请输入正确的金额");
                return;
            }
            confirmOrderDetail(DecimalUtil.yuan2fen(amountStr));
        } else {
            confirmOrderDetail(payableFee);
        }
    }

    /**
     * Input filter for the amount field: returning "" drops the typed text, while returning the
     * source text lets it through.
     */
    public class AmountInputFilter implements InputFilter {
        Pattern numberPattern = Pattern.compile("([0-9]|\\.)*");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            String sourceText = source.toString();
            String destText = dest.toString();
            //验证删除等按键
            if (TextUtils.isEmpty(sourceText)) {
                // An empty source is a deletion. Example: deleting the "5" at index 0 of "5.3" has
                // dstart 0 and the dot at index 1, so "0" replaces it and the field reads "0.3"
                // rather than ".3"; any other deletion returns "" and goes ahead.
                if (dstart == 0 && destText.indexOf(".") == 1) {
                    return "0";
                }
                return "";
            }
            // 验证小数位精度是否正确
            Matcher matcher = numberPattern.matcher(source);
            if (destText.contains(".")) {
                // matches() must cover the whole typed text, so any character other than a digit
                // or dot is rejected.
                if (!matcher.matches()) {
                    return "";
                } else {
                    // The field already has a dot, so another one is dropped.
                    if (".".equals(sourceText)) {
                        return "";
                    }
                    int index = destText.indexOf(".");
                    // Example: "12.34" has the dot at index 2 and len 5 - 2 = 3, so typing at
                    // dstart 5 is rejected, keeping two decimals, while typing at dstart 2 or less
                    // still passes.
                    int len = destText.trim().length() - index;
                    if (len > 2 && dstart > index) {
                        return "";
                    }
                }
            } else {
                if (!matcher.matches()) {
                    return "";
                } else {
                    // A dot typed at the start becomes "0.", so an empty field receiving "." reads
                    // "0.".
                    if (".".equals(sourceText) && dstart == 0) {
                        return "0.";
                    }
                }
            }

            //验证输入金额的大小
            double sumText;
            try {
                // Parses dest with the source appended at the end, whatever the insertion point;
                // pasting "1..2" into an empty field fails to parse and is dropped.
                sumText = Double.parseDouble(destText + sourceText);
            } catch (NumberFormatException e) {
                return "";
            }
            // For an insertion dstart equals dend, so this returns "" and drops the input once the
            // value would exceed 2147483647.
            if (sumText > Integer.MAX_VALUE) {
                return dest.subSequence(dstart, dend);
            }
            // For an insertion the subsequence is empty, so this yields just sourceText and
            // accepts it.
            return dest.subSequence(dstart, dend) + sourceText;
        }
    }

    /**
     * Posts the trade number and amount; onLoading shows the loading dialog and both result paths
     * dismiss it, and on success the response becomes mDetail and the panel opens.
     */
    private void confirmOrderDetail(long amount) {
        UnionPayQrConfirmParam param = new UnionPayQrConfirmParam(tradeNo, amount);
        Map<String, String> clientRequestParam = ApiClientRequestParams.getClientRequestParam(getContext(), "unionpayQr/confirmOrder", param);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, clientRequestParam, UnionPayQrConfirmResponse.class, new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                showConfirmResult((UnionPayQrConfirmResponse) object);
            }

            @Override
            public void onError(String errorCode, String errorDescription) {
                dismissLoadingDialog();
                showAlertToast(errorDescription);
            }

            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            public void showConfirmResult(UnionPayQrConfirmResponse unionPayQrConfirmResponse) {
                dismissLoadingDialog();
                // A null response only dismisses the loading dialog and leaves the panel hidden.
                if (unionPayQrConfirmResponse != null) {
                    mDetail = unionPayQrConfirmResponse;
                    showDetail();
                }
            }
        });
    }

    private void closeDetail() {
        // Hides the container at once, without the slide-out animation.
        mDetailBackground.setVisibility(View.GONE);
    }

    private void showDetail() {
        if (mDetail == null) {
            return;
        }
        mDetailBackground.setVisibility(View.VISIBLE);
        initDetailView();
        // The slide-in starts after the views are filled, so the panel animates in with its final
        // content.
        detailBottomInAnim();
    }

    private void detailBottomInAnim() {
        Animation mAnimationBottomIn = AnimationUtils.loadAnimation(baseActivity, R.anim.setting_push_bottom_in);
        // setFillAfter keeps the animation's end state applied after it finishes.
        mAnimationBottomIn.setFillAfter(true);
        mDetailView.startAnimation(mAnimationBottomIn);
    }

    private void detailBottomOutAnim() {
        Animation mAnimationBottomOut = AnimationUtils.loadAnimation(baseActivity, R.anim.setting_push_bottom_out);
        mAnimationBottomOut.setFillAfter(true);
        mDetailView.startAnimation(mAnimationBottomOut);
    }

    private void detailLeftInAnim() {
        Animation mAnimationLeftIn = AnimationUtils.loadAnimation(baseActivity, R.anim.base_slide_left_in);
        mAnimationLeftIn.setFillAfter(true);
        mDetailView.startAnimation(mAnimationLeftIn);
    }

    private void detailLeftOutAnim() {
        Animation mAnimationLeftOut = AnimationUtils.loadAnimation(baseActivity, R.anim.base_slide_left_out);
        mAnimationLeftOut.setFillAfter(true);
        mDetailView.startAnimation(mAnimationLeftOut);
    }

    private void initDetailView() {
        // Rebuilds card, coupon and fee views from mDetail; each call resets the selection to the
        // first usable card.
        if (mDetail == null) {
            return;
        }
        mOrderShop.setText(mDetail.name);
        initSelectByList(mDetail.usableCardList);
        showCoupon(mDetail.unionPayQrCouponInfoList);
        showPayFee();
    }

    private void initSelectByList(List<UnionPayQRCardInfo> list) {
        if (list == null || list.size() == 0) {
            mHasCard = false;
            showSelectCard(null);
            return;
        }
        mHasCard = true;
        // The flag is set on the list item itself, so the same object passed to the card dialog
        // carries it.
        list.get(0).selected = true;
        mSelectedCard = list.get(0);
        showSelectCard(mSelectedCard);
    }

    private void showSelectCard(UnionPayQRCardInfo cardInfo) {
        if (cardInfo == null) {
            // With no usable card the label offers paying with a new card.
            mCardTextView.setText("使用新卡付款");
        } else {
            String bankCardContent = cardInfo.bankCardContent;
            if (bankCardContent == null) {
                bankCardContent = "";
            }
            // Example: title "Bank A", null content and suffix "6789" give "Bank A  (6789)".
            String bankName = cardInfo.bankCardTitle + "  " + bankCardContent + "(" + cardInfo.cardSuffix + ")";
            mCardTextView.setText(bankName);
        }
    }

    private void removeExtraView() {
        // Removes every child of mCouponLayout except the one at index 0; walking backward keeps
        // each index valid while later children are removed, and an empty or single-child layout
        // is left as is.
        if (mCouponLayout == null) {
            return;
        }
        int childCount = mCouponLayout.getChildCount();
        for (int i = childCount - 1; i > 0; i --) {
            mCouponLayout.removeViewAt(i);
        }
    }

    private void showCoupon(List<UnionPayQrCouponInfo> list) {
        // The first coupon goes into mCouponInfo and each further one becomes a new orange 15 dp
        // TextView with a 10 dp top margin; clearing extra views first keeps a redraw after a card
        // change from stacking old lines. Example: three coupons give mCouponInfo plus two added
        // views.
        removeExtraView();
        if (list != null && list.size() != 0) {
            mCouponContainer.setVisibility(View.VISIBLE);
            int len = list.size();
            for (int i = 0; i < len; i++) {
                if (i == 0) {
                    mCouponInfo.setText(list.get(0).desc);
                } else {
                    TextView view = couponInfo(list.get(i).desc);
                    mCouponLayout.addView(view, getParams(10));
                }
            }
        } else {
            mCouponContainer.setVisibility(View.GONE);
        }
    }

    private TextView couponInfo(final String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.parseColor("#FF680A"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        return view;
    }

    private LinearLayout.LayoutParams getParams(int topMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // topMargin is given in dp and converted to pixels by DMViewUtil.dip2px.
        params.topMargin = DMViewUtil.dip2px(topMargin);
        return params;
    }

    private void showPayFee() {
        if (mDetail == null) {
            return;
        }
        // Payable fee is shown with a ¥ prefix and struck through, next to the actual fee.
        mPayableFee.setText(String.format("¥%1$s", DecimalUtil.fen2yuan(mDetail.payableFee)));
        // setFlags replaces the paint's flags, so anti-aliasing is set again together with
        // strike-through.
        mPayableFee.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Hidden when there is no discount, e.g. payable 1000 and actual 1000, and shown when
        // actual is 800.
        mPayableFee.setVisibility(mDetail.payableFee == mDetail.actualFee ? View.GONE : View.VISIBLE);
        mActualFee.setText(DecimalUtil.fen2yuan(mDetail.actualFee));
    }

    public void onOrderPayWayClick() {
        if (CommonUtils2.isRapidClick(1000)) {
            return;
        }
        // mHasCard only becomes true in initSelectByList, which runs after the null check on
        // mDetail, so mDetail is non-null on this branch.
        if (mHasCard) {
            BankListBottomDialog dialog = new BankListBottomDialog(getContext(), mDetail.usableCardList, mDetail.unusableCardList, 1, mDetail.tradeNo, true, false);
            dialog.setChangeListener(new BankListBottomDialog.CardChangeListener() {
                @Override
                public void onCardChanged(UnionPayQRCardInfo cardInfo, UnionPayQrCardChangeResponse response) {
                    // Only actualFee is copied into mDetail and payableFee stays, so the
                    // struck-through price and the new actual fee are compared after the redraw.
                    mSelectedCard = cardInfo;
                    mDetail.actualFee = response.actualFee;
                    showSelectCard(cardInfo);
                    showCoupon(response.unionPayQrCouponInfoList);
                    showPayFee();
                }
            });
            dialog.setScanPaymentListener(new DetailCloseListener() {
                @Override
                public void onResult(boolean isNeedClose) {
                    // The dialog reports whether the detail panel should close.
                    if (isNeedClose) {
                        closeDetail();
                    }
                }
            });
            dialog.show();
        } else {
            DMUnionPayQRBindCardPage.forwardToMe();
        }
    }

    public void onDetailClose() {
        closeDetail();
    }

    public void onDetailPay() {
        if (CommonUtils2.isRapidClick(1000)) {
            return;
        }
        // Checks run in order: rapid click, usable card, then detail.
        if (!mHasCard) {
            showAlertToast("请绑定银行卡");
            return;
        }
        if (mDetail == null) {
            showAlertToast("数据有误，请重试");
            return;
        }
        // 0 pays without a password, 1 first checks that a payment password exists, 2 shows a
        // daily-total-exceeded toast; any other value does nothing.
        switch (mDetail.payType) {
            case 0:
                UnionPayQrPayParam param = new UnionPayQrPayParam();
                param.fee = mDetail.actualFee;
                param.tradeNo = mDetail.tradeNo;
                param.scanType = 1;
                // mSelectedCard comes from initSelectByList or the card-change callback.
                param.signNum = mSelectedCard.signNum;
                sendPayReq(param);
                break;
            case 1:
                sendVerifyPayPwdExistReq();
                break;
            case 2:
                showAlertToast("已超过今日支付总金额，无法付款！");
                break;
        }
    }

    private void sendVerifyPayPwdExistReq() {
        // Builds its parameters with the business-package ApiClientRequestParams rather than the
        // imported framework one.
        VerifyPayPasswordExistParams params = new VerifyPayPasswordExistParams(UserManager.getInstance().getUserInfo().loginId);
        Map<String, String> clientRequestParam = com.wm.priberix.business.http.param.ApiClientRequestParams.getClientRequestParam(getContext(), "wellet/aIsExist", params);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, clientRequestParam, BasePo.class, new RequestListener() {

            @Override
            public void onSuccess(Object object) {
                onVerifyExistResult((BasePo) object);
            }

            public void onVerifyExistResult(BasePo response) {
                dismissLoadingDialog();
                // The response body is not read; reaching onSuccess is enough to open the password
                // dialog.
                showPwdDialog();
            }

            @Override
            public void onError(String errorCode, String errorDescription) {
                dismissLoadingDialog();
                // Error code "-1" only shows the message; any other error pushes a navigator flow
                // and forwards to DMPayCodePage.
                if ("-1".equals(errorCode)) {
                    showAlertToast(errorDescription);
                } else {
                    getNavigator().pushFlow();
                    getNavigator().forward("app://DMPayCodePage?type=0&showPayCodeTip=true");
                }
            }

            @Override
            public void onLoading() {
                showLoadingDialog();
            }
        });
    }

    private void showPwdDialog() {
        // Password dialog shows the actual fee, the card label text and the selected card's bank
        // icon.
        PayDialogParam payDialogParam = new PayDialogParam(DecimalUtil.fen2yuan(mDetail.actualFee),
                3);
        payDialogParam.anim = true;
        payDialogParam.backOnLeft = true;
        payDialogParam.popFeeText = mCardTextView.getText().toString();
        payDialogParam.bankIcon = mSelectedCard.bankIcon;
        final PayDialogFragment dialog = PayDialogFragment.newInstance(payDialogParam);
        dialog.setPayListener(new PayDialogFragment.PaymentListener() {
            @Override
            public void onPasswordComplete(String password) {
                dialog.dismiss();
                UnionPayQrPayParam payParam = new UnionPayQrPayParam();
                // Only the MD5enc.MD5_2 digest of the entered password goes into the request.
                payParam.password = MD5enc.MD5_2(password);
                payParam.fee = mDetail.actualFee;
                payParam.tradeNo = mDetail.tradeNo;
                payParam.scanType = 1;
                payParam.signNum = mSelectedCard.signNum;
                sendPayReq(payParam);
            }

            @Override
            public void onInvalidSure() {
                // nothing to do
            }
        });
        dialog.show(baseActivity.getSupportFragmentManager(), "");
    }

    public void sendPayReq(UnionPayQrPayParam payParam) {
        Map<String, String> clientRequestParam = ApiClientRequestParams.getClientRequestParam(getContext(), "unionpayQr/pay", payParam);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, clientRequestParam, UnionPayQrPayResponse.class, new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                onPayResult((UnionPayQrPayResponse) object);
            }

            public void onPayResult(UnionPayQrPayResponse payQrCodeResponse) {
                dismissLoadingDialog();
                if (payQrCodeResponse != null) {
                    // Status 4 is the only success: the page is replaced with the result page
                    // using status 1, while any other status or a null response shows "交易失败"
                    // (transaction failed).
                    if (payQrCodeResponse.status == 4) {
                        replacePayResultPage(1);
                    } else {
                        showAlertToast("交易失败");
                    }
                } else {
                    showAlertToast("交易失败");
                }
            }

            @Override
            public void onError(String errorCode, String errorDescription) {
                dismissLoadingDialog();
                showAlertToast(errorDescription);
            }

            @Override
            public void onLoading() {
                showLoadingDialog();
            }
        }, 10000, 0);
    }

    private void replacePayResultPage(int status) {
        // Uses the tradeNo this page was opened with, formatted into resultPageUrl together with
        // the status.
        final String pageUrl =String.format(ApiConfig.UnionPayPageUrls.resultPageUrl, tradeNo, status);
        GANavigator.getInstance().replace(pageUrl,null,null);
    }

    /**
     * Callback the bank list dialog uses to tell this page whether to close the detail panel.
     */
    public interface DetailCloseListener {
        public void onResult(boolean isNeedClose);
    }
}

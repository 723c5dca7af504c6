/*
 * A coupon row. setData paints it orange for status 1 or 3 and grey for any other status, fills
 * the texts and loads a watermark. The get button claims the coupon when the user is logged in;
 * otherwise it posts a DialogEvent and opens the login page. On success, claimCoupon writes the
 * returned state, watermark and title back into the CouponInfo, redraws the row if it still shows
 * that coupon, shows the result toast and reports a click event. The coupon and position fields
 * are shared between setData and the claim callback.
 */
package com.wm.priberix.pages.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.CouponInfo;
import com.wm.priberix.business.dto.addrbusiness.CouponState;
import com.wm.priberix.business.event.DialogEvent;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.CouponDrawer;
import com.wm.priberix.business.util.PriceSpanUtil;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.mine.user.DMLoginPage;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class OnlineSelectStoreCouponItemView extends RelativeLayout {

    private TextView moneyText;
    private TextView limitText;
    private TextView userLimitText;
    private TextView dateText;
    private TextView getButton;
    private GAImageView stateImage;

    /**
     * This is the coupon last passed to setData. It is null until the first bind, so a tap before
     * that stops at the check in claimCoupon.
     */
    private CouponInfo coupon;
    /**
     * Kept only so a successful claim can call setData again with the same position.
     */
    private int position;

    public OnlineSelectStoreCouponItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.item_online_select_store_coupon, this);
        moneyText = (TextView) findViewById(R.id.item_view_coupon_money);
        limitText = (TextView) findViewById(R.id.item_view_coupon_limit);
        userLimitText = (TextView) findViewById(R.id.item_view_coupon_user_limit);
        dateText = (TextView) findViewById(R.id.item_view_coupon_effective_date);
        getButton = (TextView) findViewById(R.id.item_view_coupon_get);
        stateImage = (GAImageView) findViewById(R.id.item_view_coupon_state);
        // Set once, not per bind, but it reads the coupon field at tap time, so it always acts on
        // the most recently bound coupon.
        getButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (UserManager.getInstance().isLoggedIn()) {
                    claimCoupon();
                } else {
                    // The DialogEvent is posted before the login page opens; no claim is attempted
                    // until a later tap while logged in.
                    EventBus.getDefault().post(new DialogEvent());
                    DMLoginPage.actionToLogin();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setData(CouponInfo info, int position) {
        this.position = position;
        this.coupon = info;
        // Only statuses 1 and 3 get the available styling. For example, status 2 or 0 gets the
        // unavailable background, grey text and grey price styles.
        if (info.status == 1 || info.status == 3) {
            setBackgroundResource(R.drawable.ic_select_store_coupon_available);
            moneyText.setTextColor(getResources().getColor(R.color.color_main_orange));
            limitText.setTextColor(getResources().getColor(R.color.color_main_orange));
            userLimitText.setTextColor(getResources().getColor(R.color.color_main_orange));
            dateText.setTextColor(getResources().getColor(R.color.color_main_orange));
            getButton.setTextColor(getResources().getColor(R.color.color_main_orange));
            // The amount is built from three parts (prefix, value, suffix), each with its own text
            // style.
            moneyText.setText(PriceSpanUtil.buildPriceSpan(info.preValue, info.displayValue, info.sufValue, getContext(), R.style.home_coupon_text_money_pre, R.style.home_coupon_text_money_mid, R.style.home_coupon_text_money_suf));
        } else {
            setBackgroundResource(R.drawable.ic_select_store_coupon_unavailable);
            moneyText.setTextColor(getResources().getColor(R.color.color_text_enabled));
            limitText.setTextColor(getResources().getColor(R.color.color_text_enabled));
            userLimitText.setTextColor(getResources().getColor(R.color.color_text_enabled));
            dateText.setTextColor(getResources().getColor(R.color.color_text_enabled));
            getButton.setTextColor(getResources().getColor(R.color.color_text_enabled));
            moneyText.setText(PriceSpanUtil.buildPriceSpan(info.preValue, info.displayValue, info.sufValue, getContext(), R.style.home_coupon_text_money_pre_gray, R.style.home_coupon_text_money_mid_gray, R.style.home_coupon_text_money_suf_gray));
        }
        // These texts and the watermark are set after the branch, so they follow the data whatever
        // the status.
        limitText.setText(info.quotaRemark);
        userLimitText.setText(info.limitRemark);
        dateText.setText(info.effectiveDate);
        getButton.setText(info.title);
        stateImage.setNormalImageUrl(info.watermark, ScreenDimens.getInstance().dp40, ScreenDimens.getInstance().dp40);
    }


    private void claimCoupon() {
        // Status 2 ends the claim before any request is sent, and a later success that sets status
        // to 2 makes further taps stop here too.
        if (coupon == null || coupon.status == 2) {
            return;
        }
        // Captured at tap time because the view may be rebound to another coupon before the
        // callback arrives; the update below goes to the coupon that was actually claimed.
        final CouponInfo claimed = coupon;
        CouponDrawer.getInstance().drawCoupon(coupon.taskId, coupon.taskCode, new CouponDrawer.DrawCouponCallback() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(CouponState state) {
                // A null state does nothing at all: no update, no toast and no event.
                if (state != null) {
                    // The CouponInfo object itself is changed, so whatever list holds it sees the
                    // new status even if this row now shows something else.
                    claimed.status = state.state;
                    claimed.watermark = state.watermark;
                    claimed.title = state.title;
                    // If the row still shows this coupon, it is redrawn with the updated status,
                    // watermark and button title, through the same path as a normal bind.
                    if (claimed == coupon) {
                        setData(coupon, position);
                    }
                    // The toast text is the result string returned with the state.
                    ToastUtil.showAlertToast(getContext(), state.result, Toast.LENGTH_SHORT);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("apply_id", "" + coupon.taskId);
                    map.put("coupon_code", "" + coupon.taskCode);
                    // The click is reported with fixed element names, whichever coupon was
                    // claimed.
                    BuryPointApi.onElementClick("", "home_store_coupon", "到家选择门店列表_领券");
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // On error only the message is shown; the coupon keeps its previous status and can
                // be tapped again.
                ToastUtil.showAlertToast(getContext(), errorMsg, Toast.LENGTH_SHORT);
            }
        });
    }

}

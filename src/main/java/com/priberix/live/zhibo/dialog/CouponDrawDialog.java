/*
 * Builds one row per coupon and shows them in the dialog. Claim clicks go through
 * LiveShoppingManager. The CouponInfo objects inside the passed dto are the shared state: each
 * click reads taskId and taskCode from its own coupon and, on success, writes the new status,
 * watermark and title back into that same object. Only the button's enabled flag is recomputed
 * afterwards. Failures only raise a toast.
 */
package com.priberix.live.zhibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.view.View;

import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.live.zhibo.bean.CouponInfo;
import com.priberix.live.zhibo.bean.CouponInfoDto;
import com.priberix.live.zhibo.bean.CouponState;
import com.priberix.live.zhibo.utils.LiveShoppingManager;
import com.priberix.live.zhibo.widget.CouponDrawItemView;

/**
 * The coupons the anchor pushes into the room, each with a button that claims it; a coupon that is
 * claimed already (status 2) has its button disabled.
 */
public class CouponDrawDialog extends Dialog {

    public CouponDrawDialog(Context context) {
        super(context);
    }

    /**
     * Each call builds a new vertical layout and replaces the content view. A null dto or a null
     * coupon list still shows the dialog, with nothing in it.
     */
    public void show(CouponInfoDto dto) {
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        if (dto != null && dto.coupons != null) {
            // The loop variable is final because the click listener captures it, together with its
            // button. Each button therefore claims only its own coupon.
            for (final CouponInfo coupon : dto.coupons) {
                CouponDrawItemView itemView = new CouponDrawItemView(getContext());
                itemView.setData(coupon);
                content.addView(itemView);
                final Button button = new Button(getContext());
                button.setText("领取");
                // A coupon with status 1 or 3 gets an enabled button; status 2 gets a disabled
                // one.
                button.setEnabled(coupon.status != 2);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        drawCoupon(coupon, button);
                    }
                });
                content.addView(button);
            }
        }
        setContentView(content);
        setCanceledOnTouchOutside(true);
        show();
    }

    private void drawCoupon(final CouponInfo coupon, final Button button) {
        // taskId is a long and is sent as its decimal text, for example 42 becomes "42".
        LiveShoppingManager.getInstance().drawCoupon("" + coupon.taskId, coupon.taskCode, new RequestListener<CouponState>() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(CouponState data) {
                // A null answer changes nothing, so the button keeps its current enabled state.
                if (data == null) {
                    return;
                }
                // These writes change the coupon inside the caller's dto, not a copy of it.
                coupon.status = data.state;
                coupon.watermark = data.watermark;
                coupon.title = data.title;
                // Takes the state from the answer. If the server returns 2, the button is
                // disabled, which blocks a second claim from this row.
                button.setEnabled(coupon.status != 2);
                // The toast appears only when the server sends a non-empty result message.
                if (!StringUtil.isEmpty(data.result)) {
                    ToastUtil.showSuccessToast(getContext(), data.result, 0);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // The button is left as it was, so the user can tap it again after an error.
                ToastUtil.showAlertToast(getContext(), errorMsg, 0);
            }
        });
    }
}

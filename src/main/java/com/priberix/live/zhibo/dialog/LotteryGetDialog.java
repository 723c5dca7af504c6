/*
 * A dialog that cannot be cancelled and shows a lottery win, either a coupon through show or a
 * physical prize through showPhysical, each with its own action button label. The close icon only
 * dismisses. The action button dismisses and then calls the listener registered with
 * setGetOnClickListener, passing btGet as the view. The stored LotteryInfoDto is kept for the
 * dialog but not read again by its own methods.
 */
package com.priberix.live.zhibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.CommonTextUtils;
import com.priberix.live.R;
import com.priberix.live.R2;
import com.priberix.live.zhibo.bean.LotteryInfoDto;
import com.priberix.live.zhibo.widget.CouponDrawItemView;
import com.priberix.live.zhibo.widget.LivePhysicalItemView;

/**
 * 抽奖结果中奖
 */
public class LotteryGetDialog extends Dialog {

    @BindView(R2.id.iv_header)
    ImageView ivHeader;
    @BindView(R2.id.view_coupon)
    CouponDrawItemView viewCoupon;
    @BindView(R2.id.bt_get)
    TextView btGet;
    @BindView(R2.id.physicalView)
    LivePhysicalItemView physicalView;

    private LotteryInfoDto lotteryInfoDto;

    public LotteryGetDialog(Context context) {
        super(context, R.style.DialogStyle);
        setCancelable(false);
        // The back key and outside taps are ignored, so only the close icon or the action button
        // close it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_dialog_lottery_get);
        // Binding needs the inflated layout, so it must follow setContentView.
        ButterKnife.bind(this, this);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Context context = getContext();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = AndroidUtil.dp2px(this.getContext(), 320);
        // Fixed size of 320 by 360 dp, reapplied on every start.
        lp.height = AndroidUtil.dp2px(this.getContext(), 360);
        getWindow().setAttributes(lp);
    }

    public void show(LotteryInfoDto lotteryInfoDto) {
        // super.show() runs first because on the first show it triggers onCreate, which binds
        // btGet and the prize views used below.
        super.show();
        // The label is set on each call because one instance may alternate between coupon and
        // physical prizes.
        CommonTextUtils.setText(btGet, "快去买买买");
        physicalView.setVisibility(View.GONE);
        viewCoupon.setVisibility(View.VISIBLE);
        this.lotteryInfoDto = lotteryInfoDto;
        // Only the first coupon is shown; null info or an empty list keeps the coupon view's
        // earlier content.
        if (lotteryInfoDto != null && lotteryInfoDto.coupons != null && lotteryInfoDto.coupons.size() > 0) {
            viewCoupon.setData(lotteryInfoDto.coupons.get(0));
        }
    }

    public void showPhysical(LotteryInfoDto lotteryInfoDto) {
        super.show();
        CommonTextUtils.setText(btGet, "收下奖品");
        viewCoupon.setVisibility(View.GONE);
        physicalView.setVisibility(View.VISIBLE);
        this.lotteryInfoDto = lotteryInfoDto;
        physicalView.setData(lotteryInfoDto);
    }

    @OnClick(R2.id.iv_close)
    public void onClickClose() {
        dismiss();
    }

    @OnClick(R2.id.bt_get)
    public void onClickGet() {
        // The dialog is dismissed before the callback runs; with no listener set, the button only
        // closes it.
        dismiss();
        if (getOnClickListener != null) {
            getOnClickListener.onClick(btGet);
        }
    }

    /**
     * Optional callback for the action button, null until set; each call to the setter replaces
     * the previous one.
     */
    private View.OnClickListener getOnClickListener;

    public void setGetOnClickListener(View.OnClickListener getOnClickListener) {
        this.getOnClickListener = getOnClickListener;
    }
}

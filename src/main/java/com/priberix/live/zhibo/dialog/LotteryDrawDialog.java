/*
 * A lottery dialog that cannot be cancelled and shows either a coupon prize or a physical prize, a
 * four-digit minutes and seconds countdown, and a draw button styled by the lottery state. Callers
 * open it with show or showPhysical, which store the LotteryInfoDto that refreshDrawState and
 * onClickDraw read later. showCounter takes the remaining seconds and also restyles the button on
 * every call. Tapping draw dismisses the dialog and posts LiveLotteryEvent(2) on the default
 * EventBus, but only if the stored info still allows a draw; both buttons log a click bury point.
 */
package com.priberix.live.zhibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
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

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.live.R;
import com.priberix.live.R2;
import com.priberix.live.event.LiveLotteryEvent;
import com.priberix.live.zhibo.bean.LotteryInfoDto;
import com.priberix.live.zhibo.widget.CouponDrawItemView;
import com.priberix.live.zhibo.widget.LivePhysicalItemView;

import de.greenrobot.event.EventBus;

public class LotteryDrawDialog extends Dialog {

    @BindView(R2.id.iv_header)
    ImageView ivHeader;
    @BindView(R2.id.view_coupon)
    CouponDrawItemView viewCoupon;
    @BindView(R2.id.bt_draw)
    TextView btDraw;
    @BindView(R2.id.tv_bottom1)
    TextView tvBottom1;
    @BindView(R2.id.tv_bottom2)
    TextView tvBottom2;
    @BindView(R2.id.tv_count1)
    TextView tvCount1;
    @BindView(R2.id.tv_count2)
    TextView tvCount2;
    @BindView(R2.id.tv_count3)
    TextView tvCount3;
    @BindView(R2.id.tv_count4)
    TextView tvCount4;
    @BindView(R2.id.physicalView)
    LivePhysicalItemView physicalView;

    private LotteryInfoDto lotteryInfoDto;

    /**
     * With cancel disabled and outside touches ignored, the back key and taps outside do not close
     * the dialog; only the close icon or the draw button dismiss it.
     */
    public LotteryDrawDialog(Context context) {
        super(context, R.style.DialogStyle);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_dialog_lottery_draw);
        // Binding must follow setContentView, because the binder looks up views under the window's
        // decor view and throws if a required id is missing.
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
        // The window size is fixed at 320 by 423 dp, converted to pixels on every start.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = AndroidUtil.dp2px(this.getContext(), 320);
        lp.height = AndroidUtil.dp2px(this.getContext(), 423);
        getWindow().setAttributes(lp);
    }

    public void show(LotteryInfoDto lotteryInfoDto) {
        // super.show() comes first because on the first show Dialog runs onCreate inside it, which
        // binds the fields; touching the views before this would hit null fields.
        super.show();
        // Both modes toggle both prize views because one instance may switch between coupon and
        // physical prizes.
        physicalView.setVisibility(View.GONE);
        viewCoupon.setVisibility(View.VISIBLE);
        this.lotteryInfoDto = lotteryInfoDto;
        if (lotteryInfoDto != null) {
            // Only the first coupon is displayed; a null or empty list leaves the coupon view with
            // whatever it showed before.
            if (lotteryInfoDto.coupons != null && lotteryInfoDto.coupons.size() > 0) {
                viewCoupon.setData(lotteryInfoDto.coupons.get(0));
            }
            tvBottom1.setText(lotteryInfoDto.ratioDesc);
            tvBottom2.setText(lotteryInfoDto.conditionDesc);
            // A null info skips the texts and the button state, so values from an earlier show
            // stay on screen.
            refreshDrawState();
        }
    }

    public void showPhysical(LotteryInfoDto lotteryInfoDto) {
        super.show();
        viewCoupon.setVisibility(View.GONE);
        physicalView.setVisibility(View.VISIBLE);
        this.lotteryInfoDto = lotteryInfoDto;
        if (lotteryInfoDto != null) {
            physicalView.setData(lotteryInfoDto);
            tvBottom1.setText(lotteryInfoDto.ratioDesc);
            tvBottom2.setText(lotteryInfoDto.conditionDesc);
            refreshDrawState();
        }
    }

    /**
     * The button is reset to grey before being restyled; if neither canDraw nor isDrawing holds,
     * it stays grey and keeps its previous text. canDraw wins over isDrawing when both are true.
     */
    private void refreshDrawState() {
        btDraw.setBackgroundResource(R.drawable.live_dialog_bt_grey_bg);
        btDraw.setTextColor(Color.parseColor("#999999"));
        if (lotteryInfoDto.canDraw()) {
            btDraw.setBackgroundResource(R.drawable.live_dialog_bt_bg);
            btDraw.setTextColor(Color.parseColor("#DA1800"));
            btDraw.setText("一键参与");
        } else if (lotteryInfoDto.isDrawing()) {
            btDraw.setBackgroundResource(R.drawable.live_dialog_bt_grey_bg);
            btDraw.setTextColor(Color.parseColor("#999999"));
            btDraw.setText("正在开奖");
        }
    }

    @OnClick(R2.id.iv_close)
    public void onClickClose() {
        dismiss();
        BuryPointApi.onElementClick("", "live_luck_close", "直播间限时抽奖关闭");
    }

    @OnClick(R2.id.bt_draw)
    public void onClickDraw() {
        dismiss();
        // The dialog closes even when no event is posted, for example while a draw is already
        // running.
        if (lotteryInfoDto != null && lotteryInfoDto.canDraw()) {
            EventBus.getDefault().post(new LiveLotteryEvent(2));
        }
        BuryPointApi.onElementClick("", "live_luck_click", "直播间限时抽奖参与");
    }

    /**
     * 展示倒计时
     */
    private String[] counterStrArray;

    /**
     * countTime is in seconds and is split into minute tens, minute ones, second tens and second
     * ones: 125 gives 2 minutes 5 seconds, shown as 0 2 0 5. A negative value shows 0 0 0 0. From
     * 6000 seconds (100 minutes) up, the first slot shows more than one digit ("10").
     */
    public void showCounter(long countTime) {
        resetCounterArray();
        if (countTime >= 0) {
            long minute = countTime / 60;
            long second = countTime % 60;
            counterStrArray[0] = minute / 10 + "";
            counterStrArray[1] = (minute % 10) + "";
            counterStrArray[2] = second / 10 + "";
            counterStrArray[3] = (second % 10) + "";
        }
        tvCount1.setText(counterStrArray[0]);
        tvCount2.setText(counterStrArray[1]);
        tvCount3.setText(counterStrArray[2]);
        tvCount4.setText(counterStrArray[3]);
        // refreshDrawState reads lotteryInfoDto without a null check, so show or showPhysical must
        // have stored a non-null info before this is called.
        refreshDrawState();
    }

    private void resetCounterArray() {
        counterStrArray = new String[]{"0", "0", "0", "0"};
    }


}

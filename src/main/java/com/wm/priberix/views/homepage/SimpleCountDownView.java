/*
 * Shows a countdown as hours, minutes and seconds in three text views inflated from its layout.
 * setCountDownTimes builds an OrderCountDownTimer and a listener that fills the fields from each
 * tick's "h:m:s" text. When the timer finishes, the view hides itself and posts
 * CountDownFinishEvent on the default EventBus.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.event.CountDownFinishEvent;
import com.wm.priberix.pages.mine.order.orderdetail.view.OrderCountDownTimer;

import de.greenrobot.event.EventBus;

public class SimpleCountDownView extends LinearLayout {

    @BindView(R.id.text_countdown_hour)
    TextView textHour;

    @BindView(R.id.text_countdown_minute)
    TextView textMinute;

    @BindView(R.id.text_countdown_second)
    TextView textSecond;

    private OrderCountDownTimer countDownTimer;

    public SimpleCountDownView(Context context) {
        this(context, null);
    }

    public SimpleCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(final Context context) {
        // Inflates into this view before binding, because ButterKnife must find the inflated
        // children.
        inflate(context, R.layout.simple_count_down, this);
        ButterKnife.bind(this);
    }

    public void setCountDownTimes(long totalMilliSeconds) {
        // A total of zero or less creates nothing and leaves any earlier timer in place.
        if (totalMilliSeconds > 0) {
            countDownTimer = new OrderCountDownTimer(totalMilliSeconds);
            countDownTimer.setListener(new OrderCountDownTimer.CountDownCallback(0) {
                @Override
                public void onTick(String leftTimeText, long leftSecond) {
                    if (TextUtils.isEmpty(leftTimeText))
                        return;
                    // Expects at least three parts: "01:02:03" fills "01", "02" and "03".
                    String[] times = leftTimeText.split(":");
                    textHour.setText(times[0]);
                    textMinute.setText(times[1]);
                    textSecond.setText(times[2]);
                }

                @Override
                public void onFinish() {
                    // Hiding and posting happen on each finish, so listeners are told even if the
                    // view is already gone.
                    setVisibility(View.GONE);
                    EventBus.getDefault().post(new CountDownFinishEvent());
                }
            });
        }
    }
}

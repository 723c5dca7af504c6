/*
 * A FrameLayout row that inflates the step header layout, binds its title and countdown views, and
 * sets a fixed title. setGapTime passes a remaining time to the countdown view.
 */
package com.wm.priberix.pages.mine.order;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.views.homepage.SimpleCountDownView;

public class OrderTrackCountDownItem extends FrameLayout {


  @BindView(R.id.count_down_title) TextView countDownTitle;
  @BindView(R.id.countdown_time_view) SimpleCountDownView countdownTimeView;

  private final Context context;
  private CountDownListener countDownListener;

  public interface CountDownListener {

  }

  public OrderTrackCountDownItem(Context context) {
    this(context, null);
  }

  public OrderTrackCountDownItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    // The layout must be inflated into this view before ButterKnife.bind runs, and updateTitle
    // must follow the bind, because both fields are null until then.
    inflate(context, R.layout.item_header_step_view, this);
    ButterKnife.bind(this);
    updateTitle();
  }

  public void updateTitle() {
    countDownTitle.setText("\u5546\u54c1\u9001\u8fbe\u5269\u4f59\u65f6\u95f4");
  }

  public void setGapTime(long gapTime) {
    // gapTime is handed to the countdown view unchanged.
    countdownTimeView.setCountDownTimes(gapTime);
  }

  public void setOnCountDownListener(CountDownListener listener) {
    this.countDownListener = listener;
  }

}

/*
 * Scrolls a single line of text sideways with a linear Scroller, either looping or running one
 * pass depending on scrollMode. startMarquee takes the distance from scrollX to the text width and
 * a duration in proportion to it, and can first wait scrollFirstDelay on a main-thread handler.
 * computeScroll sees a finished pass and either stops or starts the next one from minus the view
 * width. isIdle keeps a running pass from being started twice, and pauseScroll and stopScroll
 * cancel a pending first pass. setContent compares the text width with the screen width to choose
 * between scrolling and centring.
 */
package com.wm.priberix.views.order;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;

public class MarqueeTextView extends TextView {
  private Scroller scroller;

  /**
   * Value 101 makes computeScroll stop after one pass; any other value, including the default 100,
   * loops.
   */
  private int scrollMode; // 滚动模式
  /**
   * Milliseconds to wait before the first pass while delayFirst is true; defaults to 1000.
   */
  private int scrollFirstDelay; // 首次滚动时长
  /**
   * Milliseconds for a pass whose distance equals the full text width; other distances get a
   * proportional share. Defaults to 10000.
   */
  private int rndDuration; // 滚动速度

  /**
   * Start x of the next pass: 0 after a restart, the saved scroller position after a pause, and
   * minus the view width for loop passes.
   */
  private int scrollX = 0;
  /**
   * Turns false only when a pass actually starts, so it stays true while the first pass is still
   * waiting on the handler.
   */
  private boolean isIdle = true; // 控件是否处于闲置状态
  private boolean delayFirst = true;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private Runnable firstScroll;

  public MarqueeTextView(Context context) {
    this(context, null);
  }

  public MarqueeTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttrs(context, attrs, defStyleAttr);
  }

  private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
    TypedArray typedAarray = context.obtainStyledAttributes(attrs, R.styleable.MarqueeTextView);
    // Styleable indices are 1 for duration, 2 for mode and 0 for first delay; the defaults apply
    // when an attribute is absent.
    rndDuration = typedAarray.getInt(1, 10000);
    scrollMode = typedAarray.getInt(2, 100);
    scrollFirstDelay = typedAarray.getInt(0, 1000);
    typedAarray.recycle();
    // One line with no ellipsis keeps the whole text in a single run that can be scrolled instead
    // of being cut short.
    setSingleLine();
    setEllipsize(null);
  }

  /**
   * Resets the position and both flags so the next pass starts at x 0 after the first delay.
   */
  public void restart() {
    scrollX = 0;
    isIdle = true;
    delayFirst = true;
    startMarquee();
  }

  /**
   * 开始滚动
   */
  public void startMarquee() {
    if (!isIdle) {
      return;
    }
    // Lets the text layout extend past the view's width so the scroller has something to move
    // across.
    setHorizontallyScrolling(true);
    if (scroller == null) {
      scroller = new Scroller(getContext(), new LinearInterpolator());
      setScroller(scroller);
    }
    final int w = measureWidth("");
    final int distance = w - scrollX;
    // Example: text width 2000, scrollX -1000 on a loop pass gives distance 3000 and duration
    // 10000 * 3000 / 2000 = 15000 ms.
    final int duration =
      Double.valueOf(rndDuration * distance * 1.0 / w).intValue();
    if (delayFirst) {
      firstScroll = new Runnable() {
        @Override
        public void run() {
          scroller.startScroll(scrollX, 0, distance, 0, duration);
          invalidate();
          // Set inside the runnable so the view counts as busy only once scrolling has begun.
          isIdle = false;
        }
      };
      handler.postDelayed(firstScroll, scrollFirstDelay);
    } else {
      scroller.startScroll(scrollX, 0, distance, 0, duration);
      invalidate();
      isIdle = false;
    }
  }

  /**
   * 暂停
   */
  public void pauseScroll() {
    // Drops a first pass that is still waiting, so it cannot start after the pause.
    handler.removeCallbacks(firstScroll);
    if (scroller == null) {
      return;
    }
    if (isIdle) {
      return;
    }
    isIdle = true;
    // Saves the current x so a later startMarquee resumes from here with a shorter distance and
    // duration.
    scrollX = scroller.getCurrX();
    scroller.abortAnimation();
  }

  /**
   * 停止滚动
   */
  public void stopScroll() {
    handler.removeCallbacks(firstScroll);
    if (scroller == null) {
      return;
    }
    isIdle = true;
    // A zero-length, zero-time scroll to x 0 puts the text back at its start; with isIdle true,
    // computeScroll does not start another pass.
    scroller.startScroll(0, 0, 0, 0, 0);
  }

  /**
   * 测量字符串占用的宽度
   */
  public int measureWidth(String text) {
    // Uses the glyph bounds of the given text, or of the view's current text when the argument is
    // empty.
    TextPaint tp = getPaint();
    Rect rect = new Rect();
    if (TextUtils.isEmpty(text)) {
      text = getText().toString();
    }
    tp.getTextBounds(text, 0, text.length(), rect);
    return rect.width();
  }

  /**
   * 获取文本宽度
   * @return 文本宽度
   */
  public float getTextWidth() {
    // Uses the advance width from measureText, which can differ from the bounds width that
    // measureWidth returns.
    TextPaint paint = this.getPaint();
    String str = this.getText().toString();
    return paint.measureText(str);
  }

  @Override
  public void computeScroll() {
    super.computeScroll();
    if (scroller == null) {
      return;
    }
    // A finished scroller with isIdle false means a pass has just ended.
    if (scroller.isFinished() && !isIdle) {
      // 模式 101：只滚动一次
      if (scrollMode == 101) {
        stopScroll();
      } else {
        isIdle = true;
        // The next pass begins with the text just past the right edge, so its distance is the text
        // width plus the view width.
        scrollX = -1 * getWidth();
        // Loop passes start at once with no first delay.
        delayFirst = false;
        startMarquee();
      }
    }
  }

  public int getRndDuration() {
    return rndDuration;
  }

  public void setRndDuration(int rndDuration) {
    this.rndDuration = rndDuration;
  }

  public void setScrollMode(int scrollMode) {
    this.scrollMode = scrollMode;
  }

  public int getScrollMode() {
    return scrollMode;
  }

  public void setScrollFirstDelay(int scrollFirstDelay) {
    this.scrollFirstDelay = scrollFirstDelay;
  }

  public int getScrollFirstDelay() {
    return scrollFirstDelay;
  }

  public void setContent(String info) {
    // Cancels any waiting or running pass and resets the position before the text changes.
    pauseScroll();
    stopScroll();
    setText(info);
    // The comparison uses the screen width, not the view's own measured width.
    int textViewWidth = AndroidUtil.getScreenWidth(getContext());
    int textWidth = measureWidth(info);
    if (textWidth > textViewWidth) {
      // 要显示的字符超过一行长度，需要滚动显示
      setPadding(0, 0, 0, 0);
      restart();
    } else {
      // 字符长度小于一行，居中显示
      int absOffset = (textViewWidth - textWidth) / 2;
      setPadding(absOffset, 0, 0, 0);
      requestLayout();
    }
  }
}

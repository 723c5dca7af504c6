/*
 * Gives a horizontal RecyclerView child a damped rubber-band overscroll at both ends on every
 * drag. dispatchTouchEvent checks only that a RecyclerView child exists, whatever setShowMore
 * says. When a VerticalTextView child is present and showMore is true (the default), the hint
 * slides with the accumulated drag and flips to a release prompt once it passes
 * hintTranslationLimit. Releasing beyond that point calls the OnReleaseListener, and every release
 * starts a 300 ms animation that returns the list and hint to zero offset. addView records both
 * children, and the limit follows the hint's width after each window-focus change.
 */
package com.wm.priberix.views.horizontal;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.priberix.framework.utils.AndroidUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.wm.priberix.R;

public class ReboundHorizontalScrollView extends RelativeLayout {

  private OnReleaseListener releaseListener;

  private ValueAnimator reboundAnimator;

  public ReboundHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public ReboundHorizontalScrollView(Context context) {
    this(context, null);
  }

  public ReboundHorizontalScrollView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  @Override
  public void dispatchWindowFocusChanged(boolean hasFocus) {
    // Refreshing on focus change picks up the hint's laid-out width. Until the hint has a width,
    // the limit stays at -70 dp.
    super.dispatchWindowFocusChanged(hasFocus);
    if (null != hintText) {
      hintTranslationLimit = -hintText.getWidth();
      hintTranslationLimit =
          hintTranslationLimit == 0 ? -AndroidUtil.dp2px(getContext(), 70) : hintTranslationLimit;
    }
  }

  /**
   * On by default. Turning it off stops the hint and totalTranslation but not the list offset, and
   * onRelease can then no longer fire, since a total of 0 never reaches the negative limit.
   */
  private boolean showMore = true;

  /**
   * 水平方向移动距离的总和
   */
  private float totalTranslation = 0;
  private VerticalTextView hintText;

  /**
   * 此变量跟随手指滑动
   */
  private RecyclerView recyclerView;
  private Bitmap leftArrow;

  private float lastRawX;
  private float lastRawY;

  /**
   * X轴移动次数
   */
  private int moveCount = 0;
  /**
   * 是否拖动了
   */
  private boolean isMoved;
  /**
   * Compared against the summed damped drag. With the -70 dp fallback, release triggers only after
   * more than 70 dp of offset, which is about 175 dp of finger travel.
   */
  private int hintTranslationLimit = -AndroidUtil.dp2px(getContext(), 70);
  private Bitmap rightArrow;

  {
    // Both arrow bitmaps are decoded once per instance during construction and reused for every
    // prompt change.
    leftArrow = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ic_floor_horizontal_left_arrow);
    rightArrow = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ic_floor_horizontal_right_arrow);
  }

  /**
   * Forwarding keeps child capture in one place for both overloads.
   */
  @Override
  public void addView(View child, ViewGroup.LayoutParams params) {
    child.setLayoutParams(params);
    addView(child);
  }

  @Override
  public void addView(View child) {
    if (child instanceof RecyclerView) {
      this.recyclerView = (RecyclerView) child;
    } else if (child instanceof VerticalTextView) {
      this.hintText = (VerticalTextView) child;
    }
    super.addView(child);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Without a RecyclerView child, the layout behaves as a plain RelativeLayout.
    if (recyclerView == null) {
      return super.dispatchTouchEvent(ev);
    }
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        totalTranslation = 0;
        moveCount = 0;
        isMoved = false;
        lastRawX = ev.getRawX();
        lastRawY = ev.getRawY();
        break;
      case MotionEvent.ACTION_MOVE:
        // While the rebound plays, lastRawX and lastRawY are not updated, so the first move
        // handled afterwards measures from the last handled point.
        if (null != reboundAnimator && reboundAnimator.isRunning()) {
          break;
        }
        float dx = ev.getRawX() - lastRawX;
        float dy = ev.getRawY() - lastRawY;
        // 判断是左右滑动还是上下滑动
        if (!isMoved) {
          // 左右滑动
          if (Math.abs(dx) > Math.abs(dy)) {
            //请求父控件不要拦截自己的操作
            getParent().requestDisallowInterceptTouchEvent(true);
          } else {
            //上下滑动交给父控件处理
            getParent().requestDisallowInterceptTouchEvent(false);
          }
        }
        moveCount++;
        // isMoved becomes true on the third move, locking the direction decision for the rest of
        // the gesture.
        if (moveCount > 2) {
          isMoved = true;
        }
        lastRawX = ev.getRawX();
        lastRawY = ev.getRawY();
        // Only 40% of the finger travel is applied, which gives the pull its resistance.
        dx = dx * 0.4f;
        if (dx > 0) {
          // 右滑
          if (recyclerView.canScrollHorizontally(-1) && recyclerView.getTranslationX() >= 0) {
            break;
          }
          float translationX = recyclerView.getTranslationX() + dx;
          if (recyclerView.canScrollHorizontally(-1) && translationX >= 0) {
            translationX = 0;
          }
          recyclerView.setTranslationX(translationX);
          setHintTextTranslationX(dx);
        } else if (dx < 0) {
          // 左滑动
          if (!recyclerView.canScrollHorizontally(1) || recyclerView.getTranslationX() > 0) {
            float translationX = recyclerView.getTranslationX() + dx;
            // Returning from a right pull: offset 20 with dx -30 would go to -10, and is held at 0
            // while the list can still scroll forward.
            if (translationX <= 0 && recyclerView.canScrollHorizontally(1)) {
              translationX = 0;
            }
            recyclerView.setTranslationX(translationX);
            setHintTextTranslationX(dx);
          }
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        //请求父控件继续拦截自己的操作
        getParent().requestDisallowInterceptTouchEvent(false);
        if (null != reboundAnimator && reboundAnimator.isRunning()) {
          break;
        }
        // Checked before the rebound, using only this gesture's accumulated total.
        if (hintTranslationLimit != 0 && totalTranslation <= hintTranslationLimit
            && null != releaseListener) {
          releaseListener.onRelease();
        }
        reboundAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        reboundAnimator.setDuration(300);
        reboundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            // Because value scales the current offset, the offset shrinks faster than linearly and
            // reaches zero on the last frame, where value is 0.
            recyclerView.setTranslationX(value * recyclerView.getTranslationX());
            if (hintText != null) {
              hintText.setTranslationX(value * hintText.getTranslationX());
            }
          }
        });
        reboundAnimator.start();
        break;
    }
    ViewParent parent = this;
    try {
      // Only a down runs this walk; later events rely on the per-move requests above.
      while (ev.getAction() == MotionEvent.ACTION_DOWN) {
        parent = parent.getParent();
        if (parent instanceof ViewPager) {
          break;
        }
        if (parent == null) {
          break;
        }
        parent.requestDisallowInterceptTouchEvent(true);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // A nonzero offset, including right after release while the rebound is still running, keeps
    // the event from the children.
    if (recyclerView.getTranslationX() != 0) {
      return true;
    }
    return super.dispatchTouchEvent(ev);
  }

  /**
   * Called only with a nonzero damped dx from a move that changed the list offset.
   */
  private void setHintTextTranslationX(float dx) {
    if (!showMore || null == hintText) {
      return;
    }
    totalTranslation += dx;
    float translationX = totalTranslation;
    if (totalTranslation <= hintTranslationLimit) {
      translationX = hintTranslationLimit;
      hintText.setVerticalText("松手查看全部", rightArrow);
    } else {
      hintText.setVerticalText("滑动查看全部", leftArrow);
    }
    hintText.setTranslationX(translationX);
  }

  public void setShowMore(boolean show) {
    this.showMore = show;
  }


  public void setOnReleaseListener(OnReleaseListener listener) {
    this.releaseListener = listener;
  }

  public interface OnReleaseListener {

    void onRelease();
  }
}

/*
 * Frame layout that creates its content on its first draw instead of at construction. On each draw
 * pass it asks the ViewLoader for a view if none is held, adds it to fill the frame, then calls
 * the current ViewPopulator once per populator object. setViewLoader must be called before the
 * first draw, and clear drops the held view so the next draw loads a new one.
 */
package com.priberix.appframework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.priberix.appframework.log.Logger;

/**
 * 延后加载UI和数据
 * 
 */
public class DMLazyLoadFrameLayout extends FrameLayout {

  /**
   * Static, so all instances share one load budget; each load takes one, and at zero draws keep
   * retrying every 200 ms instead of loading.
   */
  public static int maxLazyLoadCount = Integer.MAX_VALUE;

  private static Logger logger = new Logger(DMLazyLoadFrameLayout.class);

  private ViewLoader viewLoader;// 负责载入UI
  private ViewPopulator populator;// 负责填充数据
  private View innerView;
  private ViewPopulator lastPopulator;

  public DMLazyLoadFrameLayout(Context context) {
    super(context);
  }

  public DMLazyLoadFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    // Children are drawn before any view is added below, so a newly loaded view first appears on a
    // later pass.
    super.dispatchDraw(canvas);
    if (innerView == null) {
      logger.debug("innerView is null try load view => tag:%s", getTag());
      // 可延迟加载的次数用完后，稍后再重绘重试
      if (maxLazyLoadCount <= 0) {
        postInvalidateDelayed(200);
        return;
      }
      maxLazyLoadCount--;
      innerView = viewLoader.loadView();
      addView(innerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT));
    }
    // This compares references, so passing the same populator instance to setViewPopulator again
    // does not call populate again.
    if (lastPopulator != populator) {
      logger.debug("populate data => tag:%s", getTag());
      populator.populate();
      lastPopulator = populator;
    }
  }

  public View getInnerView() {
    return innerView;
  }

  /**
   * Removes the loaded view and resets fields; the next draw loads a view and populates again.
   */
  public void clear() {
    // After this both populator fields are null, so populate runs again only once setViewPopulator
    // supplies a new object.
    removeView(innerView);
    innerView = null;
    populator = null;
    lastPopulator = null;
  }

  public void setViewLoader(ViewLoader viewLoader) {
    this.viewLoader = viewLoader;
  }

  public interface ViewLoader {
    View loadView();
  }

  public interface ViewPopulator {
    void populate();
  }

  public void setViewPopulator(ViewPopulator populator) {
    this.populator = populator;
    // Invalidating forces a draw pass, and the draw pass is where the new populator actually runs.
    invalidate();
  }
}

/*
 * Video view that resizes itself to cover the space offered while keeping the aspect ratio
 * produced by VideoView's own measuring, so one dimension may exceed its limit.
 */
package com.priberix.appframework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.priberix.appframework.log.Logger;

public class DMVideoView extends VideoView {

  protected static Logger logger = new Logger(DMVideoView.class);

  public DMVideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    float rat = getMeasuredWidth() / (getMeasuredHeight() * 1.0f);
    int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
    int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
    int width, height;
    // Content wider than the box fills the height and overflows the width, otherwise the reverse;
    // for example, a 16:9 ratio in a 1080×1920 box gives 3413×1920.
    if (rat > maxWidth / (maxHeight * 1.0f)) {
      height = maxHeight;
      width = (int) (maxHeight * rat);
    } else {
      width = maxWidth;
      height = (int) (maxWidth / rat);
    }
    logger.debug("size width:%d height:%d", width, height);
    setMeasuredDimension(width, height);
  }
}

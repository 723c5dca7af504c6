/*
 * Header view that inflates view_similarity_ware_header into itself. All three constructors chain
 * to the three-argument one, which calls init once. The class keeps no state and binds no data.
 */
package com.wm.priberix.pages.mine.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.wm.priberix.R;

public class SimilaryWareHeaderView extends FrameLayout {


  public SimilaryWareHeaderView(Context context) {
    this(context, null);
  }

  public SimilaryWareHeaderView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SimilaryWareHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context mContext) {
    inflate(mContext, R.layout.view_similarity_ware_header, this);
  }
}

/*
 * Divider row for order lists whose top margin depends on position: 20 for position 0 and 60 for
 * every other position. bindData changes the existing layout params and sets them again so the new
 * margin takes effect.
 */
package com.wm.priberix.views.order;

import android.content.Context;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.R;
import com.wm.priberix.views.common.holder.BaseHolderView;

public class OrderHolderDividerView extends BaseHolderView {

  @BindView(R.id.item_divider_Layout)
  RelativeLayout mItemDividerLayout;

  public OrderHolderDividerView(Context context) {
    super(context, R.layout.order_list_item_divider);
  }

  @Override
  public void bindData(BasePo basePo, int position) {
    // The cast requires the divider's parent to give it RelativeLayout params.
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mItemDividerLayout.getLayoutParams();
    if (position == 0) {
      layoutParams.topMargin = 20;
      mItemDividerLayout.setLayoutParams(layoutParams);
    } else {
      layoutParams.topMargin = 20;
      // This later assignment gives the margin 60 for every position after the first.
      layoutParams.topMargin = 60;
      mItemDividerLayout.setLayoutParams(layoutParams);
    }
  }
}

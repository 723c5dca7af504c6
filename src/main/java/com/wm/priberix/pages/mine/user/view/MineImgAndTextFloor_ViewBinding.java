/*
 * Binds MineImgAndTextFloor's five view fields by id, connects its click area to onViewClicked,
 * and undoes both on unbind. Several field names differ from their ids: titleTv comes from
 * headBottomTextOne and ivMarkImage from ivMarkImageTwo. The quoted strings in each lookup name
 * the field, so a missing view is reported by field.
 */
package com.wm.priberix.pages.mine.user.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.http.NetImageView;

public class MineImgAndTextFloor_ViewBinding implements Unbinder {
  private MineImgAndTextFloor target;

  private View clickedView;

  public MineImgAndTextFloor_ViewBinding(MineImgAndTextFloor target, View source) {
    this.target = target;

    View view;
    target.netImageView =
        Utils.findRequiredViewAsType(source, R.id.headBottomImageOne, "field 'netImageView'",
            NetImageView.class);

    target.ivDotImageOne =
        Utils.findRequiredViewAsType(source, R.id.ivDotImageOne, "field 'ivDotImageOne'",
            ImageView.class);
    target.titleTv =
        Utils.findRequiredViewAsType(source, R.id.headBottomTextOne, "field 'titleTv'",
            TextView.class);
    // The click area is looked up once as a View, cast into onClickBtn and kept in clickedView, so
    // unbind detaches the listener from that same instance.
    view = Utils.findRequiredView(source, R.id.onClickBtn, "field 'onClickBtn' and method "
        + "'onViewClicked'");
    target.onClickBtn = Utils.castView(view, R.id.onClickBtn, "field 'onClickBtn'",
        RelativeLayout.class);
    clickedView = view;
    // Each tap that passes the debounce runs onViewClicked between NBSActionInstrumentation enter
    // and exit calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.ivMarkImage =
        Utils.findRequiredViewAsType(source, R.id.ivMarkImageTwo, "field 'ivMarkImage'",
            NetImageView.class);
  }

  @Override public void unbind() {
    MineImgAndTextFloor target = this.target;
    // Unbinding twice throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.netImageView = null;
    target.ivDotImageOne = null;
    target.titleTv = null;
    target.onClickBtn = null;
    target.ivMarkImage = null;

    // Without this, a later tap would still reach onViewClicked through the captured target, and
    // the view's own ClickListener field is never cleared.
    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}

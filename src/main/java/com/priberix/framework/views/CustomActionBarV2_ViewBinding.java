/*
 * Butter Knife binding fills the action bar's seven view fields from its layout and clears them
 * again on unbind. The constructor looks each view up by id under the source view. A missing id,
 * or a view of the wrong class, throws right away and names the field involved. unbind nulls every
 * field and may be called only once.
 */
package com.priberix.framework.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.framework.R;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.views.message.FloatLayerTips;

public class CustomActionBarV2_ViewBinding implements Unbinder {
  private CustomActionBarV2 target;

  public CustomActionBarV2_ViewBinding(CustomActionBarV2 target) {
    // The single-argument form searches the action bar itself for its child views.
    this(target, target);
  }

  public CustomActionBarV2_ViewBinding(CustomActionBarV2 target, View source) {
    this.target = target;

    target.viewRoot = Utils.findRequiredView(source, R.id.rootView, "field 'viewRoot'");
    // The AsType lookups also check the view's class; the plain findRequiredView calls do not.
    target.title = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'title'", ViewGroup.class);
    target.leftMenu = Utils.findRequiredViewAsType(source, R.id.left_menu, "field 'leftMenu'", LinearLayout.class);
    target.backgroundImg = Utils.findRequiredViewAsType(source, R.id.background, "field 'backgroundImg'", NetImageView.class);
    target.rightMenu = Utils.findRequiredViewAsType(source, R.id.right_menu, "field 'rightMenu'", LinearLayout.class);
    target.viewBottomLine = Utils.findRequiredView(source, R.id.view_bottom_line, "field 'viewBottomLine'");
    target.mFloatLayerTips = Utils.findRequiredViewAsType(source, R.id.float_Layer_Tips, "field 'mFloatLayerTips'", FloatLayerTips.class);
  }

  @Override
  public void unbind() {
    CustomActionBarV2 target = this.target;
    // A second unbind throws, because the first one has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewRoot = null;
    target.title = null;
    target.leftMenu = null;
    target.backgroundImg = null;
    target.rightMenu = null;
    target.viewBottomLine = null;
    target.mFloatLayerTips = null;
  }
}

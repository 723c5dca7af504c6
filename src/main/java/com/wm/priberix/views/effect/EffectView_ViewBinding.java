/*
 * Binds EffectView's six @BindView fields to their views by id from the inflated layout; the
 * required lookups throw when an id is missing or has the wrong type. unbind nulls the same
 * fields, and calling it a second time throws IllegalStateException because the target was already
 * cleared.
 */
package com.wm.priberix.views.effect;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class EffectView_ViewBinding implements Unbinder {
	private EffectView target;

	public EffectView_ViewBinding(EffectView target, View source) {
		this.target = target;

		target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", TransRelativeLayout.class);
		target.vMask = Utils.findRequiredView(source, R.id.v_mask, "field 'vMask'");
		target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", TransRelativeLayout.class);
		target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
		target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
		target.ivCenter = Utils.findRequiredViewAsType(source, R.id.iv_center, "field 'ivCenter'", ImageView.class);
	}

	@Override
	public void unbind() {
		EffectView target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.root = null;
		target.vMask = null;
		target.container = null;
		target.ivClose = null;
		target.llBottom = null;
		target.ivCenter = null;
	}
}

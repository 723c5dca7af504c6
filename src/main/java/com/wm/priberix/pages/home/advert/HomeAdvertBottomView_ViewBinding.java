/*
 * Wires HomeAdvertBottomView to its layout: the constructor looks up icon_close and image_advert
 * in source, assigns them to the target's fields and attaches debouncing click listeners that call
 * dismiss and clickAdvertImg between instrumentation enter and exit calls. unbind reverses this by
 * nulling the target's fields and detaching both listeners; it may run only once, since the
 * cleared target makes a second call throw.
 */
package com.wm.priberix.pages.home.advert;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.http.NetImageView;

public class HomeAdvertBottomView_ViewBinding implements Unbinder {
	private HomeAdvertBottomView target;

	public HomeAdvertBottomView_ViewBinding(final HomeAdvertBottomView target, View source) {
		this.target = target;

		View view;
		// findRequiredView fails with the given description when the id is absent, so both views
		// must exist in the inflated layout.
		view = Utils.findRequiredView(source, R.id.icon_close, "field 'iconClose' and method 'dismiss'");
		target.iconClose = Utils.castView(view, R.id.icon_close, "field 'iconClose'", ImageView.class);
		// The view is kept separately so unbind can remove its listener after the target's field
		// is cleared.
		iconCloseView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View clicked) {
				NBSActionInstrumentation.onClickEventEnter(clicked, this);
				target.dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		view = Utils.findRequiredView(source, R.id.image_advert, "field 'imageAdvert' and method 'clickAdvertImg'");
		target.imageAdvert = Utils.castView(view, R.id.image_advert, "field 'imageAdvert'", NetImageView.class);
		imageAdvertView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View clicked) {
				NBSActionInstrumentation.onClickEventEnter(clicked, this);
				target.clickAdvertImg();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	private View iconCloseView;

	private View imageAdvertView;

	@Override
	public void unbind() {
		HomeAdvertBottomView target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.iconClose = null;
		target.imageAdvert = null;

		iconCloseView.setOnClickListener(null);
		iconCloseView = null;
		imageAdvertView.setOnClickListener(null);
		imageAdvertView = null;
	}
}

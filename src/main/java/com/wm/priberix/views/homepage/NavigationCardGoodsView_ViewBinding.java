/*
 * Connects NavigationCardGoodsView's six annotated view fields and its container click to the
 * inflated layout, and undoes both on unbind. Views are looked up as required, so a missing id or
 * a wrong view class fails during construction. The container gets a DebouncingOnClickListener
 * that calls forwardOneNFloor between the instrumentation enter and exit calls. The add button is
 * not wired here, because the view sets that listener itself in setData.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.image.main.TagsImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.views.PromiseTextView;

public class NavigationCardGoodsView_ViewBinding implements Unbinder {
	private NavigationCardGoodsView target;

	/**
	 * Kept so that unbind can detach the listener from the same view it was set on.
	 */
	private View containerView;

	public NavigationCardGoodsView_ViewBinding(final NavigationCardGoodsView target, View source) {
		this.target = target;

		target.mWareImage = Utils.findRequiredViewAsType(source, R.id.item_view_ware_image, "field 'mWareImage'", TagsImageView.class);
		target.mPlayImage = Utils.findRequiredViewAsType(source, R.id.item_view_play_image, "field 'mPlayImage'", ImageView.class);
		target.mWareName = Utils.findRequiredViewAsType(source, R.id.item_view_ware_name, "field 'mWareName'", PromiseTextView.class);
		target.mItemRecipeTags = Utils.findRequiredViewAsType(source, R.id.item_view_recipe, "field 'mItemRecipeTags'", TextView.class);
		target.mCurrentPrice = Utils.findRequiredViewAsType(source, R.id.item_view_ware_current_price, "field 'mCurrentPrice'", TextView.class);
		target.mWareAddButton = Utils.findRequiredViewAsType(source, R.id.item_view_number_add, "field 'mWareAddButton'", ImageView.class);

		// Looked up without a type check, because only a click listener is attached to it.
		containerView = Utils.findRequiredView(source, R.id.item_view_container, "method 'forwardOneNFloor'");
		containerView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				NBSActionInstrumentation.onClickEventEnter(clickedView, this);
				target.forwardOneNFloor();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	@Override
	public void unbind() {
		NavigationCardGoodsView target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mWareImage = null;
		target.mPlayImage = null;
		target.mWareName = null;
		target.mItemRecipeTags = null;
		target.mCurrentPrice = null;
		target.mWareAddButton = null;

		// The listener is removed before the reference is dropped, so the container no longer
		// holds the anonymous listener, which references the target.
		containerView.setOnClickListener(null);
		containerView = null;
	}
}

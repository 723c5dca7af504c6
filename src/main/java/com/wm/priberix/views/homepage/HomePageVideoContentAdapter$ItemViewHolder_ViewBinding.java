/*
 * Binds the seven view fields of HomePageVideoContentAdapter's ItemViewHolder to children of an
 * inflated item layout and releases them on unbind. Each lookup is required and typed. A layout
 * that lacks one of the ids, or holds a different view class there, therefore fails when the
 * holder is built rather than later during binding. The target is held only from construction
 * until unbind.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class HomePageVideoContentAdapter$ItemViewHolder_ViewBinding implements Unbinder {
	private HomePageVideoContentAdapter.ItemViewHolder target;

	public HomePageVideoContentAdapter$ItemViewHolder_ViewBinding(HomePageVideoContentAdapter.ItemViewHolder target, View source) {
		this.target = target;

		// Field names are used exactly as spelled in the holder; the quoted strings only appear in
		// the exception raised when a view is missing.
		target.contanier = Utils.findRequiredViewAsType(source, R.id.item_view_container, "field 'contanier'", RelativeLayout.class);
		target.title = Utils.findRequiredViewAsType(source, R.id.item_view_title, "field 'title'", TextView.class);
		target.image = Utils.findRequiredViewAsType(source, R.id.item_view_image, "field 'image'", GAImageView.class);
		target.playImage = Utils.findRequiredViewAsType(source, R.id.item_view_play_image, "field 'playImage'", ImageView.class);
		target.visitCount = Utils.findRequiredViewAsType(source, R.id.item_view_visit, "field 'visitCount'", TextView.class);
		target.commentConut = Utils.findRequiredViewAsType(source, R.id.item_view_comment, "field 'commentConut'", TextView.class);
		target.likeConut = Utils.findRequiredViewAsType(source, R.id.item_view_like, "field 'likeConut'", TextView.class);
	}

	@Override
	public void unbind() {
		HomePageVideoContentAdapter.ItemViewHolder target = this.target;
		// this.target is cleared before the fields, so a repeated unbind hits this check and
		// throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Every field set in the constructor is nulled here, so the holder keeps no references to
		// the views after unbind.
		target.contanier = null;
		target.title = null;
		target.image = null;
		target.playImage = null;
		target.visitCount = null;
		target.commentConut = null;
		target.likeConut = null;
	}
}

/*
 * Binds HomePageNetImageView's image and title fields to their views by id; bind fails when either
 * view is missing, and unbind clears both fields.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.http.NetImageView;

public class HomePageNetImageView$$ViewBinder<T extends HomePageNetImageView> implements ButterKnife.ViewBinder<T>
{
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		// findRequiredView throws if the id is absent from source; castView then checks the view's
		// type.
		view = (View) finder.findRequiredView(source, R.id.listview_item_image_icon, "field 'netImageView'");
		target.netImageView = (NetImageView) finder.castView(view, R.id.listview_item_image_icon, "field 'netImageView'");
		view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
		target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
	}

	@Override
	public void unbind(T target)
	{
		target.netImageView = null;
		target.tvTitle = null;
	}
}

/*
 * Binds HomePagePosterItemView's root and image fields to their views by id, failing on a missing
 * view, and clears both in unbind.
 */
package com.wm.priberix.views.homepage;

import android.view.View;

import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.http.NetImageView;

public class HomePagePosterItemView$$ViewBinder<T extends HomePagePosterItemView> implements ButterKnife.ViewBinder<T>
{
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		view = (View) finder.findRequiredView(source, R.id.root, "field 'mRoot'");
		target.mRoot = view;
		view = (View) finder.findRequiredView(source, R.id.imageView, "field 'mImageView'");
		target.mImageView = (NetImageView) finder.castView(view, R.id.imageView, "field 'mImageView'");
	}

	@Override
	public void unbind(T target)
	{
		target.mRoot = null;
		target.mImageView = null;
	}
}

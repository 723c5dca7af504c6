/*
 * Wires clicks on click_area_view to actionForwardPage through a debouncing listener; no fields
 * are bound, so unbind has nothing to clear.
 */
package com.wm.priberix.views.homepage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wm.priberix.R;

public class HomePageScrollableSecondKillMoreView$$ViewBinder<T extends HomePageScrollableSecondKillMoreView> implements ButterKnife.ViewBinder<T>
{
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		view = (View) finder.findRequiredView(source, R.id.click_area_view, "method 'actionForwardPage'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.actionForwardPage();
			}
		});
	}

	@Override
	public void unbind(T target)
	{
	}
}

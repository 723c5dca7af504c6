/*
 * Connects a HomePageSecondKillCountDown to its hour, minute and second text views. bind finds
 * each required id in source, casts it to TextView and stores it on the target. unbind sets the
 * three fields back to null. If any id is missing, findRequiredView fails, so the countdown layout
 * must contain all three.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wm.priberix.R;

public class HomePageSecondKillCountDown$$ViewBinder<T extends HomePageSecondKillCountDown> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.text_countdown_hour, "field 'textHour'");
		target.textHour = (TextView) finder.castView(view, R.id.text_countdown_hour, "field 'textHour'");
		view = (View) finder.findRequiredView(source, R.id.text_countdown_minute, "field 'textMinute'");
		target.textMinute = (TextView) finder.castView(view, R.id.text_countdown_minute, "field 'textMinute'");
		view = (View) finder.findRequiredView(source, R.id.text_countdown_second, "field 'textSecond'");
		target.textSecond = (TextView) finder.castView(view, R.id.text_countdown_second, "field 'textSecond'");
	}
	
	@Override
	public void unbind(T target) {
		// Clears every field that bind set, so the target no longer holds its views.
		target.textHour = null;
		target.textMinute = null;
		target.textSecond = null;
	}
}

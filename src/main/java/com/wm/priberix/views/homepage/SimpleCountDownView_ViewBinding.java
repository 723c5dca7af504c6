/*
 * Binds the hour, minute and second text views of SimpleCountDownView by id onto its fields. Each
 * lookup is required and checked as a TextView. unbind nulls the fields and fails if called twice.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class SimpleCountDownView_ViewBinding implements Unbinder {
  private SimpleCountDownView target;

  public SimpleCountDownView_ViewBinding(SimpleCountDownView target, View source) {
    this.target = target;

    target.textHour = Utils.findRequiredViewAsType(source, R.id.text_countdown_hour, "field 'textHour'", TextView.class);
    target.textMinute = Utils.findRequiredViewAsType(source, R.id.text_countdown_minute, "field 'textMinute'", TextView.class);
    target.textSecond = Utils.findRequiredViewAsType(source, R.id.text_countdown_second, "field 'textSecond'", TextView.class);
  }

  @Override
  public void unbind() {
    SimpleCountDownView target = this.target;
    // Clearing target first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textHour = null;
    target.textMinute = null;
    target.textSecond = null;
  }
}

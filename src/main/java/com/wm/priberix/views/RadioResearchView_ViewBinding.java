/*
 * Butter Knife binding for RadioResearchView. The constructor finds four views by id, assigns them
 * to the target's fields, and wires the button's debounced click to onViewClicked inside
 * instrumentation enter and exit calls. unbind clears the fields and the click listener; a second
 * unbind throws.
 */
package com.wm.priberix.views;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.framework.views.GradientButton;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class RadioResearchView_ViewBinding implements Unbinder
{
	private RadioResearchView target;

	/**
	 * The button is kept so unbind can remove its click listener.
	 */
	private View btnGradientView;

	public RadioResearchView_ViewBinding(final RadioResearchView target, View source)
	{
		this.target = target;

		View view;
		// findRequiredViewAsType throws if the id is absent or has the wrong type; the string
		// names the field in that error.
		target.tvQuesIndicator = Utils.findRequiredViewAsType(source, R.id.tv_ques_indicator, "field 'tvQuesIndicator'",
				TextView.class);
		target.tvQuesName = Utils.findRequiredViewAsType(source, R.id.tv_ques_name, "field 'tvQuesName'", TextView.class);
		view = Utils.findRequiredView(source, R.id.btn_gradient, "field 'btnGradient' and method 'onViewClicked'");
		target.btnGradient = Utils.castView(view, R.id.btn_gradient, "field 'btnGradient'", GradientButton.class);
		btnGradientView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override public void doClick(View v)
			{
				NBSActionInstrumentation.onClickEventEnter(v, this);
				target.onViewClicked();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
	}

	@Override
	public void unbind()
	{
		RadioResearchView target = this.target;
		// A null target means unbind already ran.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvQuesIndicator = null;
		target.tvQuesName = null;
		target.btnGradient = null;
		target.recyclerView = null;

		btnGradientView.setOnClickListener(null);
		btnGradientView = null;
	}
}

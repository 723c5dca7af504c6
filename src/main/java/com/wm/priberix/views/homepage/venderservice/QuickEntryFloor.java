/*
 * Floor that rebuilds, on each setData call, one horizontal row of at most four quick-entry icon
 * cells inside the base view's content area.
 */
package com.wm.priberix.views.homepage.venderservice;

import android.content.Context;
import android.widget.LinearLayout;

import com.wm.priberix.business.dto.homepage.IndexConfigPo;

import java.util.List;

public class QuickEntryFloor extends VenderServiceListItemView {

	private LinearLayout container;

	public QuickEntryFloor(Context context) {
		super(context);
		initView(context);
	}

	@Override
	protected void initView(Context context) {
		super.initView(context);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(params);
		addView(container);
	}

	public void setData(List<IndexConfigPo> list) {
		container.removeAllViews();
		int len;
		// list must not be null. Only the first four entries are shown, and each cell gets the
		// shown count to size itself; e.g. six entries give four cells of a quarter width each.
		if (list.size() > 4) {
			len = 4;
		} else {
			len = list.size();
		}
		for (int i = 0; i < len; i++) {
			QuickEntryNetImageView child = new QuickEntryNetImageView(getContext(), len);
			child.setData(list.get(i));
			container.addView(child);
		}
	}

}

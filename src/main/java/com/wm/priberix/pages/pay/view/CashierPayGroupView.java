package com.wm.priberix.pages.pay.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.pay.CashierGroupPayInfo;

public class CashierPayGroupView extends RelativeLayout {
	private TextView groupNameView;
	
	public CashierPayGroupView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		groupNameView = new TextView(getContext());
		groupNameView.setTextColor(getResources().getColor(R.color.color_text_annotation));
		groupNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		groupNameView.setSingleLine(true);
		LayoutParams groupNameLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		groupNameLayoutParams.leftMargin = AndroidUtil.dp2px(getContext(), 10);
		groupNameLayoutParams.topMargin = AndroidUtil.dp2px(getContext(), 15);
		groupNameLayoutParams.rightMargin = AndroidUtil.dp2px(getContext(), 10);
		groupNameLayoutParams.bottomMargin = AndroidUtil.dp2px(getContext(), 10);
		addView(groupNameView, groupNameLayoutParams);
	}
	
	/**
	 * A null argument changes nothing, leaving any name set earlier on screen.
	 */
	public void setData(CashierGroupPayInfo data) {
		if (data != null) {
			groupNameView.setText(data.groupName);
		}
	}
}

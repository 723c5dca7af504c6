/*
 * Wraps the dialog_common layout in BaseDialog's container and exposes its one text view through
 * setContent.
 */
package com.wm.priberix.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.base.BaseDialog;
import com.wm.priberix.util.StringUtil;

public class CommonDialog extends BaseDialog {

	private TextView tv_content;

	public CommonDialog(Context context) {
		super(context);
		View view = View.inflate(context, R.layout.dialog_common, null);
		tv_content = (TextView) view.findViewById(R.id.tv_content);
		setContainerView(view);
	}
	
	public void setContent(String content){
		// Empty or null content is skipped, so the view keeps its earlier text instead of being
		// blanked.
		if(!StringUtil.isEmpty(content) && tv_content != null){
			tv_content.setText(content);
		}
	}

}

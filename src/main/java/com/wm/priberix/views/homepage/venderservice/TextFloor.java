/*
 * Floor that shows one 40 dp tall row of text links, one per sub-config entry, each opening its
 * entry's resource when tapped. setData clears the row and adds one TextView per entry; each has
 * zero width and weight 1, so the entries share the row equally whatever their count, with no
 * upper limit. A tap on an entry with a non-empty resource posts the dialog close event, marks a
 * click, navigates and records the title in statistics.
 */
package com.wm.priberix.views.homepage.venderservice;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wm.priberix.business.prefs.ClickTimeStore;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.event.CloseVenderServiceDialogEvent;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.wm.priberix.business.util.DisplayUtils;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.common.dialog.VenderStoreContext;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TextFloor extends VenderServiceListItemView {

	private LinearLayout container;

	public TextFloor(Context context) {
		super(context);
		initView(context);
	}

	@Override
	protected void initView(Context context) {
		super.initView(context);
		int height = DisplayUtils.dpToPx(context, 40);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		container.setLayoutParams(params);
		addView(container);
	}

	public void setData(List<IndexConfigPo> list) {
		container.removeAllViews();
		int len = list.size();
		// The 5 dp padding is converted once and used on all four sides of every link.
		int padding = DisplayUtils.dpToPx(getContext(), 5);
		for (int i = 0; i < len; i++) {
			// Each iteration captures its own final entry, so every listener acts on the entry it
			// was built for.
			final IndexConfigPo data = list.get(i);

			TextView text = new TextView(getContext());
			text.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			text.setGravity(Gravity.CENTER);
			// An entry without additional shows empty text but still navigates on tap when it has
			// a resource.
			text.setText(data.additional != null ? data.additional.title : "");
			text.setTextSize(12);
			text.setPadding(padding, padding, padding, padding);
			// One line with a trailing ellipsis keeps long titles inside each equal-width cell.
			text.setMaxLines(1);
			text.setEllipsize(TextUtils.TruncateAt.END);
			text.setTextColor(Color.parseColor("#999999"));
			text.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View view) {
					if (!TextUtils.isEmpty(data.resource)) {
						EventBus.getDefault().post(new CloseVenderServiceDialogEvent());
						ClickTimeStore.markClicked(true);

						Main.getInstance().getGANavigator().forward(data.resource);

						new ThrdStatisticsAPI(getContext())
								.track(VenderStoreContext.current.venderId, VenderStoreContext.current.erpStoreId, data.resource,
										data.additional != null ? data.additional.title : "");
					}
				}
			});

			container.addView(text);

		}
	}
}

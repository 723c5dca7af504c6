/*
 * One tappable quick-entry cell: an icon with an optional title that opens the entry's resource
 * when clicked. The count constructor inflates the layout, binds the views and sizes the cell to
 * an equal share of the screen width less 70 dp, 70 dp tall, with a 28 dp square icon. setData
 * stores the entry, loads the icon and title, and only then registers the click handler, which
 * reads the stored entry.
 */
package com.wm.priberix.views.homepage.venderservice;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import com.wm.priberix.R;
import com.wm.priberix.business.prefs.ClickTimeStore;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.event.CloseVenderServiceDialogEvent;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.util.DisplayUtils;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.common.dialog.VenderStoreContext;
import com.wm.priberix.views.homepage.ViewSizeHelper;

import de.greenrobot.event.EventBus;

public class QuickEntryNetImageView extends FrameLayout implements View.OnClickListener{

	@Bind(R.id.view_root) RelativeLayout mRootView;
	@Bind(R.id.listview_item_image_icon) NetImageView netImageView;
	@Bind(R.id.tv_title) TextView tvTitle;
	private int imageWidth, imageHeight;
	private IndexConfigPo data;

	/**
	 * Inflates and binds nothing; only the count constructor prepares the views that setData uses.
	 */
	public QuickEntryNetImageView(Context context) {
		super(context);
	}

	public QuickEntryNetImageView(Context context, int count) {
		super(context);
		inflate(context, R.layout.homepage_listview_item_imageview, this);
		ButterKnife.bind(this);
		// count must be at least 1. E.g. 870 px of width across 4 cells gives 217 px each, as
		// integer division drops the remainder.
		int width = (DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dpToPx(getContext(), 70)) / count;
		int height = DisplayUtils.dpToPx(getContext(), 70);
		imageWidth  = DisplayUtils.dpToPx(getContext(), 28);
		imageHeight = DisplayUtils.dpToPx(getContext(), 28);
		ViewSizeHelper.setSize(mRootView, width, height);
		ViewSizeHelper.setSize(netImageView, imageWidth, imageHeight);
		mRootView.setGravity(Gravity.CENTER);

	}

	public void setData(IndexConfigPo data){
		this.data = data;
		netImageView.setScaleType(ScalingUtils.ScaleType.FIT_CENTER);
		netImageView.setImageUrl(data.spImgUrl, imageWidth, imageHeight);
		// When additional or its title is null, the title view keeps whatever visibility and text
		// the layout gave it.
		if (data.additional != null && data.additional.title != null) {
			if (data.additional.showTitle) {
				tvTitle.setVisibility(VISIBLE);
				tvTitle.setText(data.additional.title);
			} else {
				tvTitle.setVisibility(GONE);
			}
		}
		// The listener is registered only after data is set, so onClick can read data without a
		// null check.
		setOnClickListener(this);
	}


	@Override public void onClick(View view) {
		// An empty or null resource ignores the tap; otherwise the dialog is closed, the click
		// marked, navigation run and the title, or an empty string, tracked.
		if (!TextUtils.isEmpty(data.resource)) {
			EventBus.getDefault().post(new CloseVenderServiceDialogEvent());
			ClickTimeStore.markClicked(true);

			Main.getInstance().getGANavigator().forward(data.resource);

			new ThrdStatisticsAPI(getContext())
					.track(VenderStoreContext.current.venderId, VenderStoreContext.current.erpStoreId, data.resource,
							data.additional != null ? data.additional.title : "");
		}
	}
}

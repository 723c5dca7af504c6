/*
 * Shows a tip banner for a ware: a logo loaded from a URL, a title, an optional delivery-time line
 * and a wrapped group of service labels. initView inflates the layout, binds the @Bind fields and
 * hides the banner. setData hides the banner again for null data, or otherwise fills each part. It
 * hands any non-empty service list to showServerInfo, which rebuilds the label group from scratch.
 */
package com.wm.priberix.views.categorypage.waredetail;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.waredetailapi.extendinfo.ServerInfoVO;
import com.wm.priberix.waredetailapi.baseinfo.WareBizDisplayVO;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.util.DisplayUtils;
import com.wm.priberix.business.util.ImageLoadUtils;
import com.wm.priberix.business.util.StringUtils;
import com.wm.priberix.waredetail.view.AutoChangeLineViewGroup;

import java.util.List;

public class WareDetailTipView extends FrameLayout {

	@Bind(R.id.waredetail_arrive_tip_tv)
	TextView arriveTipTV;

	@Bind(R.id.waredetail_tip_promotion_layout)
	RelativeLayout mTipAutoChangeLineLayout;

	@Bind(R.id.ware_detail_tip_logo)
	NetImageView mTipLogo;

	@Bind(R.id.ware_detail_tip_right_tv)
	TextView mTipTitleTv;

	@Bind(R.id.waredetail_tip_root_layout)
	View tipRootLayout;

	/**
	 * Logo width, used with logoHeight below; both are computed once in initView and passed to
	 * every logo load in setData.
	 */
	private int logoSize;

	private int logoHeight;

	public WareDetailTipView(Context context) {
		super(context);
		initView(context);
	}

	public WareDetailTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.view_waredetail_tip, this);
		// Binding must follow inflate because the bound views are looked up among the children it
		// just added; the banner stays hidden until setData receives non-null data.
		ButterKnife.bind(this, this);
		tipRootLayout.setVisibility(View.GONE);
		logoSize = DisplayUtils.dip2px(context, 63);
		logoHeight = DisplayUtils.dip2px(context, 15);

	}

	public void setData(WareBizDisplayVO wareBizDisplayVO, boolean isSetMode) {

		if (null != wareBizDisplayVO) {

			tipRootLayout.setVisibility(View.VISIBLE);

			// isSetMode only chooses between two fixed background colors; every other part of the
			// banner is filled the same way in both modes.
			if (isSetMode) {
				tipRootLayout.setBackgroundColor(Color.parseColor("#fbfaff"));
			} else {
				tipRootLayout.setBackgroundColor(Color.parseColor("#fffcfa"));
			}

			if (!StringUtils.isEmpty(wareBizDisplayVO.topImgUrl)) {
				// The logo's visibility follows the load result, hidden on failure and shown on
				// success, so until the callback fires it keeps whatever visibility an earlier
				// call left.
				mTipLogo.setImageUrl(wareBizDisplayVO.topImgUrl, logoSize, logoHeight, new ImageLoadUtils.ImageLoadListener() {

					@Override
					public void onLoadFailed() {
						mTipLogo.setVisibility(View.GONE);
					}

					@Override
					public void onLoadSuccess() {
						mTipLogo.setVisibility(View.VISIBLE);
					}
				});
			} else {
				mTipLogo.setVisibility(View.GONE);
			}

			mTipTitleTv.setText(wareBizDisplayVO.topTitle);

			if (!TextUtils.isEmpty(wareBizDisplayVO.deliveryTimeDesc)) {
				arriveTipTV.setVisibility(View.VISIBLE);
				arriveTipTV.setText(wareBizDisplayVO.deliveryTimeDesc);
			} else {
				arriveTipTV.setVisibility(View.GONE);
			}

			// A null or empty service list leaves mTipAutoChangeLineLayout untouched; only a
			// non-empty list replaces its contents.
			if (wareBizDisplayVO.serverInfoList == null || wareBizDisplayVO.serverInfoList.isEmpty()) {

			} else {
				showServerInfo(wareBizDisplayVO.serverInfoList);
			}
		} else {
			tipRootLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示服务信息列表
	 */
	private void showServerInfo(List<ServerInfoVO> list) {
		AutoChangeLineViewGroup autoChangeLineGroup = new AutoChangeLineViewGroup(getContext());
		autoChangeLineGroup.setHorizontalSpacing(40);
		autoChangeLineGroup.setVerticalSpacing(16);

		// Clearing first makes each call replace the earlier label group instead of stacking a
		// second group next to it.
		mTipAutoChangeLineLayout.removeAllViews();
		mTipAutoChangeLineLayout.addView(autoChangeLineGroup);

		for (int i = 0; i < list.size(); i++) {
			TextView tempTxtView = new TextView(getContext());
			tempTxtView.setText(list.get(i).serContent);
			tempTxtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
			tempTxtView.setTextColor(Color.parseColor("#888888"));
			tempTxtView.setGravity(Gravity.CENTER);
			// serIconType 1 gets ware_detail_tip_icon, and every other value, 0 included, gets
			// ware_detail_tip_icon2, drawn to the left of the text.
			if (list.get(i).serIconType == 1) {
				tempTxtView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ware_detail_tip_icon), null, null, null);
			} else {
				tempTxtView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ware_detail_tip_icon2), null, null, null);
			}

			tempTxtView.setCompoundDrawablePadding(DisplayUtils.dip2px(getContext(), 5f));
			// Each label stays on a single line, and longer text is cut with a trailing ellipsis.
			tempTxtView.setSingleLine();
			tempTxtView.setEllipsize(TextUtils.TruncateAt.END);

			autoChangeLineGroup.addView(tempTxtView);
		}

	}
}

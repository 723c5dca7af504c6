/*
 * Shows a section header from a config's groupFeature: an image or text title, a subtitle, and a
 * more entry that appears only when moreResource is set. The views are inflated from a layout and
 * bound with ButterKnife. setData stores the config, which onClickMore later reads to navigate and
 * post EventBus events.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.GroupFeaturePo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.event.CMSUpEvent;
import com.wm.priberix.business.event.RefreshHomeAdapterEvent;

import de.greenrobot.event.EventBus;

public class HomePageListItemViewContentTitle extends RelativeLayout {
	@BindView(R.id.item_view_title_image)
	GAImageView mTitleImage;
	@BindView(R.id.item_view_title)
	TextView mTitle;
	@BindView(R.id.item_view_subtitle)
	TextView mSubtitle;
	@BindView(R.id.item_view_more)
	RelativeLayout mItemMore;
	@BindView(R.id.item_view_more_label)
	TextView mMoreLabel;

	private IndexConfigPo config;
	private int titleMaxWidth;
	private int titleMaxHeight;

	public HomePageListItemViewContentTitle(Context context) {
		this(context, null);
	}

	public HomePageListItemViewContentTitle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomePageListItemViewContentTitle(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		inflate(getContext(), R.layout.homepage_list_item_view_content_title, this);
		ButterKnife.bind(this);
		// Upper bound of 150x25dp passed to the loader for the title image.
		titleMaxWidth = AndroidUtil.dp2px(getContext(), 150);
		titleMaxHeight = AndroidUtil.dp2px(getContext(), 25);
	}

	public synchronized void setData(IndexConfigPo config) {
		this.config = config;
		GroupFeaturePo groupFeature = config.groupFeature;
		// A null groupFeature leaves every view as it was. An image URL wins over text, and when
		// neither is present both title views are hidden.
		if (groupFeature != null) {
			if (!TextUtils.isEmpty(groupFeature.titleImgUrl)) {
				mTitle.setVisibility(GONE);
				mTitleImage.setVisibility(VISIBLE);
				mTitleImage.setScaleType(ImageView.ScaleType.FIT_START);
				mTitleImage.setNormalImageUrl(groupFeature.titleImgUrl, titleMaxWidth, titleMaxHeight);
			} else if (!TextUtils.isEmpty(groupFeature.titleNew)) {
				mTitle.setVisibility(VISIBLE);
				mTitleImage.setVisibility(GONE);
				mTitle.setText(groupFeature.titleNew);
			} else {
				mTitle.setVisibility(GONE);
				mTitleImage.setVisibility(GONE);
			}
			mSubtitle.setText(TextUtils.isEmpty(groupFeature.subTitle) ? "" : groupFeature.subTitle);
			if (TextUtils.isEmpty(groupFeature.moreResource)) {
				mItemMore.setVisibility(GONE);
			} else {
				mItemMore.setVisibility(VISIBLE);
				mMoreLabel.setText("更多");
			}
		}
	}

	/**
	 * Navigates to moreResource and posts CMSUpEvent. If subconfigs exist, it also posts a
	 * RefreshHomeAdapterEvent with their non-empty keys joined by semicolons; keys k1 and k2 give
	 * k1;k2.
	 */
	@OnClick(R.id.item_view_more)
	public void onClickMore() {
		if (config != null && config.groupFeature != null) {
			HomePageGotoManager.getInstance().getNavigator().forward(config.groupFeature.moreResource);

			EventBus.getDefault().post(new CMSUpEvent(config, config.groupFeature.moreResource));
			if (config.subConfigList != null && config.subConfigList.size() > 0) {
				StringBuilder sb = new StringBuilder();
				for (IndexConfigPo po : config.subConfigList) {
					if (!TextUtils.isEmpty(po.key)) {
						sb.append(po.key).append(";");
					}
				}
				if (sb.length() > 0) {
					// Drops the trailing separator; when no key was non-empty this block is
					// skipped and no refresh event is posted.
					sb.deleteCharAt(sb.length() - 1);
					EventBus.getDefault().post(new RefreshHomeAdapterEvent(false, sb.toString()));
				}
			}
		}
	}
}

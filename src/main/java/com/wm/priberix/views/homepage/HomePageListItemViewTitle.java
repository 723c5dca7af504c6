/*
 * Section header for a home page list: a title with an optional image, a subtitle, and a "more"
 * row that opens further content. The constructor inflates the layout into this FrameLayout, binds
 * the child views, and precomputes the image size. setData stores the config and business info
 * that onClickMore later passes to HomePageGotoManager, so a click before setData forwards nulls.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.GroupFeaturePo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;

public class HomePageListItemViewTitle extends FrameLayout {
    private IndexConfigPo mConfig;
    private BusinessInfo mBusinessInfo;
    @BindView(R.id.item_view_logo)
    GAImageView mTitleImage;
    @BindView(R.id.item_view_title)
    TextView mTitle;
    @BindView(R.id.item_view_subtitle)
    TextView mSubtitle;
    @BindView(R.id.item_view_more)
    RelativeLayout mItemMore;

    @BindView(R.id.item_view_more_label)
    TextView mMoreLabel;

    /**
     * Pixel size requested when the title image is loaded; both sides are 27dp.
     */
    private int mImageWidth;
    private int mImageHeight;

    public HomePageListItemViewTitle(Context context) {
        super(context);
        inflate(context, R.layout.homepage_list_item_view_title, this);
        // Binding has to follow the inflate, because the annotated ids exist only after the layout
        // is inflated into this view.
        ButterKnife.bind(this);
        this.mImageWidth = AndroidUtil.dp2px(getContext(), 27);
        this.mImageHeight = AndroidUtil.dp2px(getContext(), 27);
    }

    /**
     * A null configPo throws here. When groupFeature is null the stored fields are still replaced
     * but no view is touched, so the previous content stays on screen.
     */
    public synchronized void setData(IndexConfigPo configPo, BusinessInfo businessInfo) {
        this.mConfig = configPo;
        this.mBusinessInfo = businessInfo;
        GroupFeaturePo groupFeature = configPo.groupFeature;
        if (groupFeature != null) {
            // Example: an empty titleImgUrl hides the image and moves the title 10dp from the left
            // edge, while a present URL shows the image and uses 5dp.
            if (TextUtils.isEmpty(groupFeature.titleImgUrl)) {
                mTitleImage.setVisibility(GONE);
                setTitleMargin(AndroidUtil.dp2px(getContext(), 10));
            } else {
                mTitleImage.setVisibility(VISIBLE);
                mTitleImage.setNormalImageUrl(groupFeature.titleImgUrl, mImageWidth, mImageHeight);
                setTitleMargin(AndroidUtil.dp2px(getContext(), 5));
            }
            String title = groupFeature.titleNew;
            mTitle.setText(title);
            String subTitle = groupFeature.subTitle;
            // A null or empty subtitle is turned into "", so the view is always cleared when there
            // is nothing to show.
            mSubtitle.setText(TextUtils.isEmpty(subTitle) ? "" : subTitle);
            // The "more" row is visible only when moreResource is non-empty, and its label is
            // updated only in that case.
            if (TextUtils.isEmpty(groupFeature.moreResource)) {
                mItemMore.setVisibility(GONE);
            } else {
                mItemMore.setVisibility(VISIBLE);
                mMoreLabel.setText(groupFeature.moreLabel);
            }
        }
    }

    private void setTitleMargin(int margin) {
        // The cast requires mTitle's parent in the layout to be a RelativeLayout; any other parent
        // throws ClassCastException.
        RelativeLayout.LayoutParams textLP = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
        textLP.leftMargin = margin;
        mTitle.setLayoutParams(textLP);
    }

    @OnClick(R.id.item_view_more)
    public void onClickMore() {
        // Any exception from navigation is caught and printed, so the click does not crash the
        // list.
        try {
            HomePageGotoManager.getInstance().onMoreClick(mConfig, mBusinessInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * One cell of a two-column content row: an image, an optional title and play mark, and comment and
 * like counts. The constructor inflates the layout, binds fields through
 * DoubleContentItemView_ViewBinding, and fixes the image size and corner radius.
 * setCurrentPosition sets the cell width and outer margins for its column; setData fills the
 * content from an IndexConfigPo. Taps on the container navigate to the item's resource and post
 * events on the default EventBus, while taps on the like text go to FocusViewHelper.
 */
package com.wm.priberix.views.homepage.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.AdditionalPo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.event.CMSUpEvent;
import com.wm.priberix.business.event.RefreshHomeAdapterEvent;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.focus.helper.FocusViewHelper;
import com.wm.priberix.views.homepage.HomePageGotoManager;

import de.greenrobot.event.EventBus;

/**
 * 双列内容页
 */
public class DoubleContentItemView extends FrameLayout {
    @BindView(R.id.item_view_container)
    RelativeLayout mContainerView;
    @BindView(R.id.item_view_image)
    GAImageView mItemImage;
    @BindView(R.id.item_view_play_image)
    ImageView mItemMarkImage;
    @BindView(R.id.item_view_title)
    TextView mItemTitle;
    @BindView(R.id.item_view_comment)
    TextView mItemComment;
    @BindView(R.id.item_view_like)
    TextView mItemLike;
    /**
     * Stored by setData and read by both click handlers; it stays null until a non-null config is
     * bound.
     */
    private IndexConfigPo indexConfig;
    private int imageWidth;
    private int imageHeight;
    private int cornerRadius;

    public DoubleContentItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.item_view_double_content, this);
        ButterKnife.bind(this, this);
        // Column width in px is half of getWidthMinus(30), truncated by integer division; the
        // image height is 100 dp and the corner radius 6 dp.
        imageWidth = ScreenDimens.getInstance().getWidthMinus(30) / 2;
        imageHeight = AndroidUtil.dp2px(getContext(), 100);
        cornerRadius = AndroidUtil.dp2px(getContext(), 6);
    }

    /**
     * Column 0 gets a 10 dp left and 5 dp right margin, and any other position gets the mirror.
     * Two cells side by side therefore leave 10 dp between them.
     */
    public void setCurrentPosition(int position) {
        FrameLayout.LayoutParams lp = (LayoutParams) mContainerView.getLayoutParams();
        lp.width = imageWidth;
        if (position == 0) {
            lp.leftMargin = AndroidUtil.dp2px(getContext(), 10);
            lp.rightMargin = AndroidUtil.dp2px(getContext(), 5);
        } else {
            lp.leftMargin = AndroidUtil.dp2px(getContext(), 5);
            lp.rightMargin = AndroidUtil.dp2px(getContext(), 10);
        }
        mContainerView.setLayoutParams(lp);
    }

    public void setData(IndexConfigPo indexConfig) {
        // A null config returns without clearing anything, so the previous content stays visible.
        if (indexConfig == null) return;
        this.indexConfig = indexConfig;
        // The image is loaded at the precomputed column width and fixed height with rounded
        // corners.
        mItemImage.setCornerImageUrl(indexConfig.spImgUrl,imageWidth,imageHeight,cornerRadius);

        AdditionalPo additional = indexConfig.additional;
        if (additional != null && additional.showTitle) {
            mItemTitle.setVisibility(View.VISIBLE);
            mItemTitle.setText(additional.title);
        } else {
            mItemTitle.setVisibility(View.GONE);
        }

        if (additional != null && additional.showPlayIcon) {
            mItemMarkImage.setVisibility(View.VISIBLE);
        } else {
            mItemMarkImage.setVisibility(View.GONE);
        }

        // The helpers fill both counts. Both views are hidden only when the comment and upvote
        // strings are both empty; otherwise their visibility is whatever the helpers leave.
        FocusViewHelper.bindCommentCount(mItemComment,indexConfig.discussCount);
        FocusViewHelper.bindFloorUpvote(mItemLike,this.indexConfig);
        if (TextUtils.isEmpty(indexConfig.discussCount) && TextUtils.isEmpty(indexConfig.upvoteCount)) {
            mItemComment.setVisibility(View.GONE);
            mItemLike.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.item_view_container)
    public void onClickView() {
        // Ignored until a config with a non-empty resource is bound. Navigation runs first, then a
        // CMSUpEvent carrying the config and resource is posted. A RefreshHomeAdapterEvent with
        // false is posted only when the config has a key.
        if (indexConfig == null || TextUtils.isEmpty(indexConfig.resource)) return;
        HomePageGotoManager.getInstance().getNavigator().forward(indexConfig.resource);
        EventBus.getDefault().post(new CMSUpEvent(indexConfig,indexConfig.resource));
        if (!TextUtils.isEmpty(indexConfig.key))
            EventBus.getDefault().post(new RefreshHomeAdapterEvent(false,indexConfig.key));
    }

    /***小视频点赞事件***/
    @OnClick(R.id.item_view_like)
    public void onClickLikeView() {
        /***处理点赞***/
        FocusViewHelper.handleFloorLike(mItemLike, indexConfig);
    }
}

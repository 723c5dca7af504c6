/*
 * Shows one content card with a rounded square cover, an optional play mark, title, subtitle,
 * date, and comment and like counts. ButterKnife fills the annotated fields and routes the two
 * clicks. setData stores the config that both click handlers read. Tapping the card forwards to
 * the config's resource and posts events on the default EventBus; tapping the like count goes
 * through FocusViewHelper.
 */
package com.wm.priberix.views.homepage.views;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.wm.priberix.pages.focus.helper.FocusViewHelper;
import com.wm.priberix.views.homepage.HomePageGotoManager;

import de.greenrobot.event.EventBus;

public class SingleContentItemView extends FrameLayout {
    /**
     * Fields are package-visible because the binding class assigns them directly.
     */
    @BindView(R.id.item_view_image)
    GAImageView mItemImage;
    @BindView(R.id.item_view_play_image)
    ImageView mItemMarkImage;
    @BindView(R.id.item_view_title)
    TextView mItemTitle;
    @BindView(R.id.item_view_subtitle)
    TextView mItemSubtitle;
    @BindView(R.id.item_view_visit)
    TextView mItemVisit;
    @BindView(R.id.item_view_comment)
    TextView mItemComment;
    @BindView(R.id.item_view_like)
    TextView mItemLike;

    private IndexConfigPo config;
    private int coverWidth;
    private int coverHeight;
    private int cornerRadius;

    public SingleContentItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.item_view_single_content, this);
        ButterKnife.bind(this, this);

        // The cover is 105 dp square with an 8 dp corner radius, converted to px once here.
        coverWidth = AndroidUtil.dp2px(getContext(), 105);
        coverHeight = AndroidUtil.dp2px(getContext(), 105);
        cornerRadius = AndroidUtil.dp2px(getContext(), 8);
    }

    public void setData(IndexConfigPo config) {
        // A null config is ignored, so the previous config and views remain.
        if (config == null) {
            return;
        }
        this.config = config;
        mItemImage.setCornerImageUrl(config.spImgUrl, coverWidth, coverHeight, cornerRadius);
        AdditionalPo additional = config.additional;
        // Each optional part is hidden when additional is null, so such a config shows only the
        // cover, date and counts.
        if (additional != null && additional.showTitle) {
            mItemTitle.setVisibility(VISIBLE);
            mItemTitle.setText(additional.title);
        } else {
            mItemTitle.setVisibility(GONE);
        }
        if (additional != null && additional.showPlayIcon) {
            mItemMarkImage.setVisibility(VISIBLE);
        } else {
            mItemMarkImage.setVisibility(GONE);
        }
        if (additional != null && !TextUtils.isEmpty(additional.subTitle)) {
            mItemSubtitle.setVisibility(VISIBLE);
            mItemSubtitle.setText(additional.subTitle);
        } else {
            mItemSubtitle.setVisibility(GONE);
        }
        mItemVisit.setText(config.displayDate);
        FocusViewHelper.bindCommentCount(mItemComment, config.discussCount);
        FocusViewHelper.bindFloorUpvote(mItemLike, config);
        // Both count views are hidden only when both counts are empty. Otherwise their visibility
        // is left to the helper calls above.
        if (TextUtils.isEmpty(config.discussCount) && TextUtils.isEmpty(config.upvoteCount)) {
            mItemComment.setVisibility(GONE);
            mItemLike.setVisibility(GONE);
        }
    }

    @OnClick(R.id.item_view_container)
    public void onClickView() {
        // Nothing happens unless a stored config has a non-empty resource.
        if (config == null || TextUtils.isEmpty(config.resource)) {
            return;
        }
        HomePageGotoManager.getInstance().getNavigator().forward(config.resource);
        EventBus.getDefault().post(new CMSUpEvent(config, config.resource));
        // The refresh event is posted only when a key exists, with false as its first argument.
        if (!TextUtils.isEmpty(config.key)) {
            EventBus.getDefault().post(new RefreshHomeAdapterEvent(false, config.key));
        }
    }

    @OnClick(R.id.item_view_like)
    public void onClickLikeView() {
        // Runs with the stored config, which stays null until setData receives a non-null one.
        FocusViewHelper.handleFloorLike(mItemLike, config);
    }
}

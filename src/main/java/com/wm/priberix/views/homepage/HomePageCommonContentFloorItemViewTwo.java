/*
 * Renders one tile of a two-column home page floor: an image with rounded top corners, an optional
 * title and play mark, and comment and like counters. The owner calls setCurrentPosition to size
 * and place the tile, then setData with an IndexConfigPo. That config is kept as the state both
 * click handlers read. Tapping the tile forwards to the config's resource and posts tracking and
 * refresh events. Tapping like, once the user is logged in, records the click time, plays a like
 * animation and posts a refresh event.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.drawable.ScalingUtils;
import com.wm.priberix.R;
import com.wm.priberix.business.prefs.ClickTimeStore;
import com.wm.priberix.business.dto.homepage.AdditionalPo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.event.CMSUpEvent;
import com.wm.priberix.business.event.RefreshHomeAdapterEvent;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.util.DisplayUtils;
import com.wm.priberix.business.util.LoginHelper;
import com.wm.priberix.pages.member.DMMemberLifeLikeView;

import de.greenrobot.event.EventBus;

public class HomePageCommonContentFloorItemViewTwo extends FrameLayout {

    @Bind(R.id.item_view_container)RelativeLayout mContainerView;
    @Bind(R.id.item_view_image)NetImageView mItemImage;
    @Bind(R.id.item_view_play_image)ImageView mItemMarkImage;
    @Bind(R.id.item_view_title)TextView mItemTitle;
    @Bind(R.id.item_view_comment)TextView mItemComment;
    @Bind(R.id.item_view_like)TextView mItemLike;
    @Bind(R.id.item_view_like_layout)DMMemberLifeLikeView mItemLikeLayout;

    /**
     * Holds the last non-null item passed to setData; while it is still null, both click handlers
     * do nothing.
     */
    private IndexConfigPo config;

    /**
     * Pixel size requested for the image; it stays 0 until setCurrentPosition runs, so that call
     * must come before setData.
     */
    private int itemWidth;
    private int itemHeight;

    public HomePageCommonContentFloorItemViewTwo(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.homepage_common_content_floor_item_view_two, this);
        ButterKnife.bind(this, this);
    }

    /**
     * 设置position位置
     * @param position
     */
    public void setCurrentPosition(int position){
        // Two tiles share the screen width minus 30dp. Example: a 1080px wide screen at density 3
        // gives (1080 - 90) / 2 = 495px per tile.
        itemWidth = (DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dp2px(getContext(), 30)) / 2;
        itemHeight = DisplayUtils.dp2px(getContext(), 100);
        FrameLayout.LayoutParams params = (LayoutParams) mContainerView.getLayoutParams();
        params.width = itemWidth;
        // Position 0 is the left tile, so its 5dp gap goes on the right; any other position gets
        // the gap on the left, leaving 10dp between the two tiles.
        if (position == 0) {
            params.leftMargin = 0;
            params.rightMargin = DisplayUtils.dp2px(getContext(), 5);
        }else{
            params.leftMargin = DisplayUtils.dp2px(getContext(), 5);
            params.rightMargin = 0;
        }
        mContainerView.setLayoutParams(params);
    }

    /**
     * 设置数据
     */
    public void setData(IndexConfigPo po) {
        // A null po leaves both the view and the stored config as they were.
        if (po != null) {
            this.config = po;
            mItemImage.setScaleType(ScalingUtils.ScaleType.FIT_XY);
            mItemImage.setCornersTopRadius(DisplayUtils.dp2px(getContext(), 6));
            mItemImage.setImageUrl(po.spImgUrl, itemWidth, itemHeight);

            AdditionalPo additionalPo = po.additional;
            // The title shows only when additional data exists and asks for it; otherwise it is
            // removed from layout with GONE.
            if (additionalPo != null && additionalPo.showTitle) {
                mItemTitle.setVisibility(View.VISIBLE);
                mItemTitle.setText(additionalPo.title);
            }else {
                mItemTitle.setVisibility(View.GONE);
            }

            if (additionalPo != null && additionalPo.showPlayIcon) {
                mItemMarkImage.setVisibility(View.VISIBLE);
            }else {
                mItemMarkImage.setVisibility(View.GONE);
            }

            // An empty or "0" count shows the placeholder label instead of a number.
            if (!TextUtils.isEmpty(po.discussCount) && !"0".equals(po.discussCount)) {
                mItemComment.setText(String.format("%1$s", po.discussCount));
            }else {
                mItemComment.setText("评论");
            }

            // The icon is reset to the normal drawable first, so a reused view does not keep the
            // selected icon from a previous item.
            mItemLike.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_member_life_like_normal), null, null, null);
            // The selected icon is only considered when there is a non-zero total count; otherwise
            // the placeholder label and normal icon remain.
            if (!TextUtils.isEmpty(po.upvoteCount) && !"0".equals(po.upvoteCount)) {
                // If curUserUpvoteCount fails to parse, the like icon keeps the normal drawable
                // and the count is still shown.
                try {
                    if (Long.parseLong(po.curUserUpvoteCount) > 0) {
                        mItemLike.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_member_life_like_selected), null, null, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mItemLike.setText(String.format("%1$s", po.upvoteCount));
            }else {
                mItemLike.setText("喜欢");
            }

            // The counters are hidden only when all three counts are empty; a count of "0" still
            // keeps them visible.
            if (TextUtils.isEmpty(po.visitorCount) && TextUtils.isEmpty(po.discussCount) && TextUtils.isEmpty(po.upvoteCount)) {
                mItemComment.setVisibility(View.GONE);
                mItemLike.setVisibility(View.GONE);
            }else {
                mItemComment.setVisibility(View.VISIBLE);
                mItemLike.setVisibility(View.VISIBLE);
            }

        }
    }

    @OnClick(value = R.id.item_view_container)
    public void onClickView() {
        // Nothing happens unless there is a config with a resource target.
        if (config != null && !TextUtils.isEmpty(config.resource)) {
            HomePageGotoManager.getInstance().getNavigator().forward(config.resource);
            EventBus.getDefault().post(new CMSUpEvent(config, config.resource));
            // The refresh event carries false here and true after a like, so receivers can tell
            // the two apart.
            if (!TextUtils.isEmpty(config.key)) {
                EventBus.getDefault().post(new RefreshHomeAdapterEvent(false, config.key));
            }
        }
    }

    @OnClick(value = R.id.item_view_like)
    public void onClickLikeView() {
        // checkLogin decides whether to continue; when it returns false, nothing else in this
        // handler runs.
        if (LoginHelper.checkLogin(getContext(), HomePageGotoManager.getInstance().getNavigator())) {
            if (config != null && !TextUtils.isEmpty(config.key)) {
                //记录当前时间戳
                ClickTimeStore.saveClickTime(System.currentTimeMillis());
                // The animation starts at the like label's position, 8dp below its top edge.
                mItemLikeLayout.showLike(mItemLike.getLeft(), mItemLike.getTop() + DisplayUtils.dp2px(getContext(), 8));
                HomePageGotoManager.getInstance().getNavigator().forward("app://Native?type=20&action=1&duration=50");
                //刷新界面数据
                EventBus.getDefault().post(new RefreshHomeAdapterEvent(true, config.key));
            }
        }
    }

}

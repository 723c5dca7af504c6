/*
 * Home page content item showing an image, an optional title, play mark and subtitle, and visitor,
 * comment and like counters. setData stores the item and fills each view from it, turning empty or
 * zero counts into fixed labels. The two click handlers, wired by the generated binder, read that
 * stored item and do nothing until one is set. A container tap navigates to the item's resource
 * and posts events for it. A like tap first checks login, then plays the like effect, opens a
 * fixed app address and posts a refresh event with the item key.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public class HomePageCommonContentFloorItemViewOne extends FrameLayout {

    @Bind(R.id.item_view_image)
    NetImageView mItemImage;

    @Bind(R.id.item_view_play_image)
    ImageView mItemMarkImage;

    @Bind(R.id.item_view_title)
    TextView mItemTitle;

    @Bind(R.id.item_view_subtitle)
    TextView mItemSubtitle;

    @Bind(R.id.item_view_visit)
    TextView mItemVisit;

    @Bind(R.id.item_view_comment)
    TextView mItemComment;

    @Bind(R.id.item_view_like)
    TextView mItemLike;

    @Bind(R.id.item_view_like_layout)
    DMMemberLifeLikeView mItemLikeLayout;

    private IndexConfigPo data;

    /**
     * 100 dp in pixels, passed as the target width and height with the image URL.
     */
    private int imageSize;

    public HomePageCommonContentFloorItemViewOne(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {

        // Fills the parent in both directions.
        setLayoutParams(new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        inflate(context, R.layout.homepage_common_content_floor_item_view_one, this);

        ButterKnife.bind(this, this);

        imageSize = DisplayUtils.dp2px(context, 100);
    }

    public void setData(IndexConfigPo data) {

        // A null item returns early and keeps the previous content and click target.
        if (data == null) {
            return;
        }

        this.data = data;

        // The image is stretched to its box with 5 dp rounded corners.
        mItemImage.setScaleType(ScalingUtils.ScaleType.FIT_XY);
        mItemImage.setCornersRadius(DisplayUtils.dp2px(getContext(), 5));
        mItemImage.setImageUrl(data.spImgUrl, imageSize, imageSize);

        AdditionalPo additional = data.additional;
        // Each optional part below is shown only when its data is present and is set to GONE
        // otherwise, so a null additional hides all three.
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

        // An empty count still shows the visitor label, with 0 in the count slot.
        if (TextUtils.isEmpty(data.visitorCount)) {
            mItemVisit.setText(String.format("%1$s人看过", "0"));
        } else {
            mItemVisit.setText(String.format("%1$s人看过", data.visitorCount));
        }

        // Empty or "0" shows a fixed label in place of the number; for example, "5" shows 5.
        if (TextUtils.isEmpty(data.discussCount) || "0".equals(data.discussCount)) {
            mItemComment.setText("评论");
        } else {
            mItemComment.setText(String.format("%1$s", data.discussCount));
        }

        // Resets to the normal icon first, so a filled icon from an earlier setData does not carry
        // over.
        mItemLike.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_member_life_like_normal), null, null, null);
        // Uses the same empty-or-zero rule as comments. For example, upvoteCount "12" with
        // curUserUpvoteCount "1" shows 12 with the filled icon, while "0" shows the fixed label
        // and curUserUpvoteCount is not read.
        if (!TextUtils.isEmpty(data.upvoteCount) && !"0".equals(data.upvoteCount)) {
            try {
                // curUserUpvoteCount must parse as a long, and a value above 0 selects the filled
                // icon. A null or non-numeric value throws, which is caught: the icon stays
                // normal and the count is still shown.
                if (Long.parseLong(data.curUserUpvoteCount) > 0) {
                    mItemLike.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_member_life_like_selected), null, null, null);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
            mItemLike.setText(String.format("%1$s", data.upvoteCount));
        } else {
            mItemLike.setText("喜欢");
        }

        // The three counters are hidden only when all three strings are empty, and shown
        // otherwise.
        if (TextUtils.isEmpty(data.visitorCount) && TextUtils.isEmpty(data.discussCount) && TextUtils.isEmpty(data.upvoteCount)) {
            mItemVisit.setVisibility(GONE);
            mItemComment.setVisibility(GONE);
            mItemLike.setVisibility(GONE);
        } else {
            mItemVisit.setVisibility(VISIBLE);
            mItemComment.setVisibility(VISIBLE);
            mItemLike.setVisibility(VISIBLE);
        }
    }

    @OnClick(R.id.item_view_container)
    public void onClickView(){
        // Needs a stored item with a resource; otherwise the tap is ignored.
        if (data == null || TextUtils.isEmpty(data.resource)) {
            return;
        }
        HomePageGotoManager.getInstance().getNavigator().forward(data.resource);
        EventBus.getDefault().post(new CMSUpEvent(data, data.resource));

        // The false refresh event is posted only when the item has a key, after navigation and the
        // CMSUpEvent.
        if (!TextUtils.isEmpty(data.key)) {
            EventBus.getDefault().post(new RefreshHomeAdapterEvent(false, data.key));
        }
    }

    @OnClick(R.id.item_view_like)
    public void onClickLikeView() {
        // The login check comes first; when it fails, nothing else runs.
        if (!LoginHelper.checkLogin(getContext(), HomePageGotoManager.getInstance().getNavigator())) {
            return;
        }

        if (data == null || TextUtils.isEmpty(data.key)) {
            return;
        }

        // Records the tap time, then starts the like effect at the like text's left edge, 8 dp
        // below its top.
        ClickTimeStore.saveClickTime(System.currentTimeMillis());
        mItemLikeLayout.showLike(mItemLike.getLeft(), mItemLike.getTop() + DisplayUtils.dp2px(getContext(), 8));
        HomePageGotoManager.getInstance().getNavigator().forward("app://Native?type=20&action=1&duration=50");

        // Posted with true and the item key, where a container tap posts false.
        EventBus.getDefault().post(new RefreshHomeAdapterEvent(true, data.key));
    }
}

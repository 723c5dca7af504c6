package com.wm.priberix.pages.focus.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.image.base.ImageCornerType;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.BaseImageInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.RecommendContentInfo;
import com.wm.priberix.business.dto.homepage.RecommendTopicUser;
import com.wm.priberix.business.event.ShowPraiseEvent;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.focus.helper.FocusViewHelper;
import com.wm.priberix.views.homepage.HomePageGotoManager;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RecommendContentItemView extends RelativeLayout {

    private GAImageView coverImage;
    private TextView titleView;
    private RelativeLayout userContainer;
    private GAImageView userAvatar;
    private TextView userName;
    private ImageView likeIcon;
    private TextView likeCount;
    private String lastImageUrl;

    private IndexConfigPo data;

    public RecommendContentItemView(Context context) {
        super(context);

        initViews();

        // setData must run before the view can be clicked, because the listener reads data
        // directly. The praise event fires only when both topic and content ids are present, and
        // navigation happens in either case.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendContentInfo info = data.showContent;

                if (info != null) {
                    if (!TextUtils.isEmpty(info.topicId) && !TextUtils.isEmpty(info.contentId)) {
                        EventBus.getDefault().post(new ShowPraiseEvent(false, info.topicId, info.contentId));
                    }
                }

                HomePageGotoManager.getInstance().handleGotoCurrentStore(data);
            }
        });
    }

    private void initViews() {
        View view = inflate(getContext(), R.layout.item_floor_recommend_content, this);

        setBackgroundResource(R.drawable.common_shape_white_corner_8);

        coverImage = view.findViewById(R.id.item_view_recommend_content_image);
        titleView = view.findViewById(R.id.item_view_recommend_content_title);
        userContainer = view.findViewById(R.id.item_view_recommend_content_user_container);
        userAvatar = view.findViewById(R.id.item_view_recommend_content_user_image);
        userName = view.findViewById(R.id.item_view_recommend_content_user_name);
        likeIcon = view.findViewById(R.id.item_view_recommend_content_like_image);
        likeCount = view.findViewById(R.id.item_view_recommend_content_like_count);

        likeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like handler reads data at click time, so it always acts on the item bound
                // last.
                FocusViewHelper.handleContentLike(likeIcon, data.showContent);
            }
        });
    }

    public void setData(IndexConfigPo data) {
        this.data = data;
        RecommendContentInfo info = data.showContent;

        if (info != null) {
            List<BaseImageInfo> imageList = info.visionList;

            if (imageList != null && imageList.size() != 0) {
                BaseImageInfo baseImageInfo = imageList.get(0);
                coverImage.setVisibility(VISIBLE);

                // The cover is resized and reloaded only when the first image's URL changes.
                // Rebinding the same URL keeps the current size and corners.
                if (lastImageUrl == null || !lastImageUrl.equals(baseImageInfo.url)) {
                    lastImageUrl = baseImageInfo.url;

                    // The cover takes half of the screen width minus 28. For example, if
                    // getWidthMinus(28) returns 332, the width is 166.
                    int imageWidth = (ScreenDimens.getInstance().getWidthMinus(28)) >> 1;
                    int imageHeight;

                    // A zero width or height would leave no ratio to scale by, so the cover falls
                    // back to a square as wide as it is tall.
                    if (baseImageInfo.width != 0 && baseImageInfo.height != 0) {
                        imageHeight = ScreenDimens.getInstance().scaleByRatio(baseImageInfo.width, baseImageInfo.height, imageWidth);
                    } else {
                        imageHeight = (ScreenDimens.getInstance().getWidthMinus(28)) >> 1;
                    }

                    LayoutParams imageLayoutParams = (LayoutParams) coverImage.getLayoutParams();
                    imageLayoutParams.width = imageWidth;
                    imageLayoutParams.height = imageHeight;

                    coverImage.setLayoutParams(imageLayoutParams);

                    // With neither title nor user, the image is the whole card and rounds all
                    // corners. Otherwise only the top two are rounded.
                    if (TextUtils.isEmpty(info.title) && info.userInfo == null) {
                        coverImage.setCornerImageUrl(baseImageInfo.url, imageWidth, imageHeight, ScreenDimens.getInstance().dp8);
                    } else {
                        coverImage.setCornerImageUrl(baseImageInfo.url, imageWidth, imageHeight, ScreenDimens.getInstance().dp8, ImageCornerType.TOP2RADIUS);
                    }
                }
            } else {
                // An empty image list hides the cover but keeps lastImageUrl, so a later bind with
                // that same URL does not reload it.
                coverImage.setVisibility(GONE);
            }

            if (TextUtils.isEmpty(info.title)) {
                titleView.setVisibility(GONE);
            } else {
                titleView.setVisibility(VISIBLE);
                titleView.setText(info.title);
            }

            RecommendTopicUser userInfo = info.userInfo;

            // The like count, its colour and the like icon are updated only when a user is
            // present. Otherwise they keep their previous state inside the hidden container.
            if (userInfo == null) {
                userContainer.setVisibility(GONE);
            } else {
                userContainer.setVisibility(VISIBLE);
                userAvatar.setCircleImageUrl(userInfo.avatar, ScreenDimens.getInstance().dp18, ScreenDimens.getInstance().dp18, "#ffffff", 1, R.drawable.icon_avater);
                userName.setText(userInfo.nickname);

                FocusViewHelper.bindUpvoteCount(likeCount, data.upvoteCount);

                if (FocusViewHelper.isPositiveCount(data.curUserUpvoteCount)) {
                    likeCount.setTextColor(getResources().getColor(R.color.color_main_orange));
                    likeIcon.setImageResource(R.drawable.ic_floor_like_selected_orange);
                } else {
                    likeCount.setTextColor(getResources().getColor(R.color.color_title_secondary));
                    likeIcon.setImageResource(R.drawable.ic_floor_like_normal_gary);
                }
            }
        }
    }
}

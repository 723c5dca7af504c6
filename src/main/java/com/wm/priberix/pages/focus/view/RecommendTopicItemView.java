package com.wm.priberix.pages.focus.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.BaseImageInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.RecommendTopicInfo;
import com.wm.priberix.business.dto.homepage.RecommendTopicUser;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.views.homepage.HomePageGotoManager;

import java.util.List;

public class RecommendTopicItemView extends RelativeLayout {

    private View shadowView;
    private GAImageView coverImage;
    private TextView titleView;
    private TextView subtitleView;
    private RelativeLayout userContainer;
    private TextView visitCountView;

    private IndexConfigPo data;

    public RecommendTopicItemView(Context context) {
        super(context);

        initViews();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HomePageGotoManager.getInstance().handleGotoCurrentStore(data);
            }
        });
    }

    private void initViews() {
        View view = inflate(getContext(), R.layout.item_floor_recommend_topic, this);

        shadowView = view.findViewById(R.id.item_view_recommend_topic_shadow_view);
        coverImage = view.findViewById(R.id.item_view_recommend_topic_image);
        titleView = view.findViewById(R.id.item_view_recommend_topic_title);
        subtitleView = view.findViewById(R.id.item_view_recommend_topic_subtitle);
        userContainer = view.findViewById(R.id.item_view_recommend_topic_user_container);
        visitCountView = view.findViewById(R.id.item_view_recommend_topic_visit_count);
    }

    /**
     * Swaps the shadow view's background between the shadow drawable and plain white.
     */
    public void setShowShadow(boolean showShadow) {
        if (showShadow) {
            shadowView.setBackgroundResource(R.drawable.common_card_view_shadow_bg);
        } else {
            shadowView.setBackgroundResource(R.drawable.common_card_view_white_bg);
        }
    }

    public void setData(IndexConfigPo data) {
        this.data = data;
        RecommendTopicInfo info = data.showTopic;

        if (info != null) {
            titleView.setText(info.title);
            subtitleView.setText(info.subtitle);

            List<BaseImageInfo> imageList = info.visionList;

            // An empty image list hides the cover so a reused view shows no stale image.
            if (imageList != null && imageList.size() > 0) {
                coverImage.setVisibility(VISIBLE);
                coverImage.setCornerImageUrl(imageList.get(0).url, ScreenDimens.getInstance().dp80, ScreenDimens.getInstance().dp80, ScreenDimens.getInstance().dp8);
            } else {
                coverImage.setVisibility(INVISIBLE);
            }

            // A visit count that is empty or exactly "0" is hidden.
            if (!TextUtils.isEmpty(info.pv) && !"0".equals(info.pv)) {
                visitCountView.setVisibility(VISIBLE);
                visitCountView.setText(String.format("%1$s", info.pv));
            } else {
                visitCountView.setVisibility(GONE);
            }

            List<RecommendTopicUser> userInfoList = info.userInfoList;

            if (userInfoList != null && !userInfoList.isEmpty()) {
                // At most three avatars are shown. childCount is -1 for an empty container, which
                // never matches and so forces a rebuild.
                int userCount = Math.min(userInfoList.size(), 3);
                int childCount = userContainer.getChildCount() - 1;

                // Reuse the existing avatars when their number matches; the last child is the text view
                if (userCount == childCount) {
                    for (int i = 0; i < userCount; i++) {
                        View child = userContainer.getChildAt(i);

                        if (child instanceof GAImageView) {
                            GAImageView imageView = (GAImageView) child;
                            // Child i holds user userCount-1-i, the same order the rebuild branch
                            // adds them in.
                            RecommendTopicUser userInfo = userInfoList.get(userCount - 1 - i);
                            imageView.setCircleImageUrl(userInfo.avatar, ScreenDimens.getInstance().dp24, ScreenDimens.getInstance().dp24, "#ffffff", 1, R.drawable.icon_avater);
                        }
                    }

                    // With userCount avatars in front, this index is the trailing text view.
                    View target = userContainer.getChildAt(userCount);

                    if (target instanceof TextView) {
                        ((TextView) target).setText(String.format("%1$s人正在参与", info.participateUserDisCount));
                    }
                } else {
                    userContainer.removeAllViews();

                    int index = userCount - 1;
                    int userImageWidth = ScreenDimens.getInstance().dp24;
                    int userImageHeight = ScreenDimens.getInstance().dp24;

                    // Avatars are added from the highest index down, so user 0 is added last and
                    // drawn on top. Offsets are i*23 dp, so with three users the 24 dp avatars sit
                    // at 0, 23 and 46 dp and overlap by 1 dp.
                    for (int i = index; i >= 0; i--) {
                        GAImageView imageView = new GAImageView(getContext());
                        RecommendTopicUser userInfo = userInfoList.get(i);
                        imageView.setCircleImageUrl(userInfo.avatar, userImageWidth, userImageHeight, "#ffffff", 1, R.drawable.icon_avater);

                        if (i == index) {
                            // Only the first avatar added, the rightmost one, gets id 1000, which
                            // the text view's RIGHT_OF rule uses to follow it.
                            imageView.setId(1000);
                        }

                        RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(userImageWidth, userImageHeight);
                        imageViewParams.leftMargin = AndroidUtil.dp2px(getContext(), i * 23);

                        userContainer.addView(imageView, imageViewParams);
                    }

                    TextView textView = new TextView(getContext());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    textView.setTextColor(getResources().getColor(R.color.color_title_secondary));
                    textView.setSingleLine(true);
                    textView.setText(String.format("%1$s人正在参与", info.participateUserDisCount));

                    RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    textViewParams.addRule(RelativeLayout.RIGHT_OF, 1000);
                    textViewParams.leftMargin = AndroidUtil.dp2px(getContext(), 5);

                    userContainer.addView(textView, textViewParams);
                }
            } else {
                userContainer.removeAllViews();
            }
        }
    }
}

package com.wm.priberix.pages.focus.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.BuildInfoHelper;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.focus.FocusHeadIcon;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.TrackPointParams;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.config.AppConfigTrackPoint;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.user.DMLoginPage;

public class FocusNavBarView extends RelativeLayout implements View.OnClickListener {

    /**
     * The ids only need to be unique among this layout's children. RIGHT_OF, ALIGN_TOP and
     * ALIGN_RIGHT refer to them, so changing one means updating those rules.
     */
    private static final int AVATAR_VIEW_ID = 1000;
    private static final int MESSAGE_VIEW_ID = 2000;

    private GAImageView avatarView;
    private TextView titleView;
    private GAImageView messageView;
    private ImageView redDot;

    private FocusHeadIcon userIcon;
    private FocusHeadIcon messageIcon;

    private int avatarWidth;
    private int avatarHeight;
    private int messageWidth;
    private int messageHeight;

    public FocusNavBarView(Context context) {
        this(context, null);
    }

    public FocusNavBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {
        avatarWidth = AndroidUtil.dp2px(getContext(), 27);
        avatarHeight = AndroidUtil.dp2px(getContext(), 27);

        messageWidth = AndroidUtil.dp2px(getContext(), 44);
        messageHeight = AndroidUtil.dp2px(getContext(), 44);

        // A 1x1 transparent view that can take focus, including in touch mode. It is added before
        // every other child.
        View requestFocusView = new View(getContext());
        requestFocusView.setBackgroundColor(Color.TRANSPARENT);
        requestFocusView.setFocusable(true);
        requestFocusView.setFocusableInTouchMode(true);

        addView(requestFocusView, new RelativeLayout.LayoutParams(1, 1));

        avatarView = new GAImageView(getContext());
        avatarView.setId(AVATAR_VIEW_ID);

        FocusNavBarView.LayoutParams avatarParams = new FocusNavBarView.LayoutParams(avatarWidth, avatarHeight);
        avatarParams.addRule(RelativeLayout.CENTER_VERTICAL);
        avatarParams.leftMargin = AndroidUtil.dp2px(getContext(), 15);

        addView(avatarView, avatarParams);
        avatarView.setOnClickListener(this);

        titleView = new TextView(getContext());
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);

        // The title fills the space right of the avatar, from 10 dp after it to 20 dp before the
        // parent's right edge.
        FocusNavBarView.LayoutParams titleParams = new FocusNavBarView.LayoutParams(FocusNavBarView.LayoutParams.MATCH_PARENT, FocusNavBarView.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleParams.addRule(RelativeLayout.RIGHT_OF, AVATAR_VIEW_ID);
        titleParams.leftMargin = AndroidUtil.dp2px(getContext(), 10);
        titleParams.rightMargin = AndroidUtil.dp2px(getContext(), 20);

        addView(titleView, titleParams);

        ImageView titleImage = new ImageView(getContext());
        titleImage.setImageResource(R.drawable.ic_focus_nav_bar_title);

        FocusNavBarView.LayoutParams titleImageParams = new FocusNavBarView.LayoutParams(FocusNavBarView.LayoutParams.WRAP_CONTENT, FocusNavBarView.LayoutParams.WRAP_CONTENT);
        // Centred in the whole bar, independent of the avatar and the title.
        titleImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        addView(titleImage, titleImageParams);

        messageView = new GAImageView(getContext());
        messageView.setId(MESSAGE_VIEW_ID);

        FocusNavBarView.LayoutParams messageViewParams = new FocusNavBarView.LayoutParams(messageWidth, messageHeight);
        messageViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        messageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        messageViewParams.rightMargin = AndroidUtil.dp2px(getContext(), 4);

        addView(messageView, messageViewParams);
        messageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until setData supplies a message icon. A click clears the middle
                // count on the main nav bar.
                if (messageIcon != null) {
                    BuryPointApi.onElementClick(messageIcon.resource, "kandian_message", "看点-消息栏");
                    Main.getInstance().getGANavigator().forward(messageIcon.resource);
                    Main.getInstance().getNavBarView().setMiddleCount(0);
                }
            }
        });

        redDot = new ImageView(getContext());
        redDot.setImageResource(R.drawable.as_dot_pressed);
        // The red dot sits on the message view's top-right corner, inset 6 dp, and stays hidden
        // until an unread count arrives.
        redDot.setId(3000);

        FocusNavBarView.LayoutParams redDotParams = new FocusNavBarView.LayoutParams(FocusNavBarView.LayoutParams.WRAP_CONTENT, FocusNavBarView.LayoutParams.WRAP_CONTENT);
        redDotParams.addRule(RelativeLayout.ALIGN_TOP, MESSAGE_VIEW_ID);
        redDotParams.addRule(RelativeLayout.ALIGN_RIGHT, MESSAGE_VIEW_ID);
        redDotParams.topMargin = AndroidUtil.dp2px(getContext(), 6);
        redDotParams.rightMargin = AndroidUtil.dp2px(getContext(), 6);

        addView(redDot, redDotParams);
        redDot.setVisibility(View.GONE);
    }

    /**
     * A null messageIcon leaves the current message image in place, and also turns off the message
     * view's click handler and badge updates.
     */
    public void setData(FocusHeadIcon userIcon, FocusHeadIcon messageIcon) {
        this.userIcon = userIcon;
        this.messageIcon = messageIcon;

        if (messageIcon != null) {
            messageView.setNormalImageUrl(messageIcon.imgWhite, messageWidth, messageHeight);
        }

        updateMessageBadge();
    }

    /**
     * The title is cleared whether or not a user is logged in. Without a user, the avatar falls
     * back to the default drawable.
     */
    public void refreshAvatar() {
        UserInfoPo userInfo = UserManager.getInstance().getUserInfo();

        if (userInfo != null) {
            avatarView.setCircleImageUrl(userInfo.iconImage, 0, 0, R.drawable.icon_avater);
            titleView.setText("");
        } else {
            avatarView.setImageResource(R.drawable.icon_avater);
            titleView.setText("");
        }

        updateMessageBadge();
    }

    private void updateMessageBadge() {
        if (messageIcon != null && !TextUtils.isEmpty(messageIcon.resource) && messageIcon.resource.startsWith("rn://messagecenter")) {
            TrackPointParams trackPointParams = new TrackPointParams("13");
            RequestManager.getInstance().post(ApiEndpoints.CommonConfigUrls.trackPointUrl, trackPointParams.toJsonString(), AppConfigTrackPoint.class, new RequestListener<AppConfigTrackPoint>() {
                @Override
                public void onSuccess(AppConfigTrackPoint appConfigTrackPoint) {
                    updateBadge(appConfigTrackPoint);
                }

                public void updateBadge(AppConfigTrackPoint appConfigTrackPoint) {
                    // A count of 0 hides the dot and sets the middle count to 0. Any other count
                    // shows the dot and sets it to -1.
                    redDot.setVisibility(appConfigTrackPoint.unReadMessageCount == 0 ? GONE : VISIBLE);
                    Main.getInstance().getNavBarView().setMiddleCount(appConfigTrackPoint.unReadMessageCount == 0 ? 0 : -1);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    // A failed request hides the badge and resets the count, the same as zero
                    // unread messages.
                    redDot.setVisibility(View.GONE);
                    Main.getInstance().getNavBarView().setMiddleCount(0);
                }

                @Override
                public void onLoading() {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        UserInfoPo userInfo = UserManager.getInstance().getUserInfo();

        // Tapping the avatar while logged out opens login instead of the profile.
        if (userInfo == null) {
            DMLoginPage.actionToLogin();
        } else {
            String targetUrl = null;

            // The icon's own resource wins. Otherwise the profile page is built for the current
            // user id, on the release or the test host depending on the build.
            if (userIcon != null && !TextUtils.isEmpty(userIcon.resource)) {
                targetUrl = userIcon.resource;
            } else if (BuildInfoHelper.getInstance().isReleaseVersion()) {
                targetUrl = "http://static.store.example/kayak-project/highLight/html/highLight.html?dmShowTitleBar=false&dmTransStatusBar=true&bounces=false#highLight/view/personal/personal:" + "userId" + "=" + userInfo.id;
            } else {
                targetUrl = "http://teststatic.store.example/kayak-project/highLight/html/highLight.html?dmShowTitleBar=false&dmTransStatusBar=true&bounces=false#highLight/view/personal/personal:" + "userId" + "=" + userInfo.id;
            }

            // The click is recorded before navigating, with the same target URL.
            BuryPointApi.onElementClick(targetUrl, "kandian_userprofile", "看点-个人头像");
            Main.getInstance().getGANavigator().forward(targetUrl);
        }
    }

}

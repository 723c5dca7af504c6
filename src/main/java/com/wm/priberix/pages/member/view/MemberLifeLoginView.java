/*
 * Shows the member header for a signed-in user: avatar, nickname, level badge, a growth bar or a
 * reward to collect, points and points about to expire. setData stores the MemberLifePo, reads the
 * current user from UserManager and fills each part. The two click listeners read the stored data
 * when tapped. Tapping the points row opens the score detail page; tapping the rest of the view
 * opens the VIP page.
 */
package com.wm.priberix.pages.member.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.MemberLifePo;
import com.wm.priberix.business.track.click.ClickTracker;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.GuideViewHelper;
import com.wm.priberix.business.util.ScreenAdapter;
import com.wm.priberix.business.util.UserNameFormatter;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.FlickerProgressBar;

public class MemberLifeLoginView extends RelativeLayout {

    private NetImageView avatarImage;

    private TextView nicknameText;

    private ImageView levelLogo;

    private TextView levelNameText;

    private FlickerProgressBar growthBar;

    private NetImageView receiverImage;

    private TextView pointValueText;

    private TextView expiredPointText;

    /**
     * Null until setData runs; both listeners check for that.
     */
    private MemberLifePo memberInfo;

    public MemberLifeLoginView(Context context) {
        this(context, null);
    }

    public MemberLifeLoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberLifeLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.member_life_login_view, this);
        avatarImage = (NetImageView) findViewById(R.id.member_life_user_avater);
        nicknameText = (TextView) findViewById(R.id.member_life_user_nickname);
        levelLogo = (ImageView) findViewById(R.id.member_life_user_level_logo);
        levelNameText = (TextView) findViewById(R.id.member_life_user_level_name);
        growthBar = (FlickerProgressBar) findViewById(R.id.member_life_growth_value);
        receiverImage = (NetImageView) findViewById(R.id.member_life_receiver_image);
        pointValueText = (TextView) findViewById(R.id.member_life_point_value);
        expiredPointText = (TextView) findViewById(R.id.member_life_expired_point);

        // The reward image stretches to its bounds.
        receiverImage.setScaleType(ScalingUtils.ScaleType.FIT_XY);

        LinearLayout pointView = (LinearLayout) findViewById(R.id.member_life_point_view);
        pointView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Needs data and a non-empty scoreDetailUrl; the click is tracked only when it
                // navigates.
                if (memberInfo != null && !TextUtils.isEmpty(memberInfo.scoreDetailUrl)) {
                    Main.getInstance().getGANavigator().forward(memberInfo.scoreDetailUrl);
                    new ClickTracker(getContext(), null).trackClick("积分");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Navigation needs showVipInfo and a non-empty vipInfoUrl, but the 会员中心 click
                // below is tracked on every tap, even before setData.
                if (memberInfo != null && memberInfo.showVipInfo
                        && !TextUtils.isEmpty(memberInfo.vipInfoUrl)) {
                    Main.getInstance().getGANavigator().forward(memberInfo.vipInfoUrl);
                }
                new ClickTracker(getContext(), null).trackClick("会员中心");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * data must not be null, since its fields are read below without a check.
     */
    public void setData(MemberLifePo data){
        this.memberInfo = data;

        UserInfoPo user = UserManager.getInstance().getUserInfo();
        // With no user info, the avatar and nickname keep whatever they showed before.
        if (user != null) {
            avatarImage.setImageUrl(user.iconImage, ScreenAdapter.getInstance().avatarSize,
                    ScreenAdapter.getInstance().avatarSize, R.drawable.icon_avater);
            avatarImage.setCircle("#e5e5e5",1f);
            nicknameText.setText(UserNameFormatter.format(user));
        }

        levelNameText.setText(data.levelName);
        // 设置等级图标
        if (data.level == 0) {
            levelLogo.setImageResource(R.drawable.ic_member_life_level_0);
        } else if (data.level == 1) {
            levelLogo.setImageResource(R.drawable.ic_member_life_level_1);
        } else if (data.level == 2) {
            levelLogo.setImageResource(R.drawable.ic_member_life_level_2);
        } else {
            levelLogo.setImageResource(R.drawable.ic_member_life_level_3);
        }

        // A receivable reward fills the bar at 10 of 10 with receiveText and shows the pulsing
        // reward image; otherwise the text is cleared, the bar shows growth against
        // nextRewardGrowth and the image is hidden.
        if (data.canReceive) {
            receiverImage.setVisibility(VISIBLE);
            growthBar.setText(data.receiveText);
            growthBar.setValue(10L, 10L);
            receiverImage.setImageUrl(data.receiveImg, ScreenAdapter.getInstance().receiveImageSize, ScreenAdapter.getInstance().receiveImageSize);
            GuideViewHelper.startScaleAnimation(receiverImage, 0.8f, 1.2f, 8f, 2000L);
        } else {
            growthBar.setText(null);
            growthBar.setValue(data.growth, data.nextRewardGrowth);
            receiverImage.setVisibility(GONE);
        }

        // Formats the score as a plain decimal, e.g. 1200 becomes "1200".
        pointValueText.setText(String.format("%1$s", Long.valueOf(data.score)));

        // Only zero hides the line; any other value, negative included, is shown, e.g. 30 becomes
        // "30积分即将过期".
        if (data.expiredPointsRecently == 0L) {
            expiredPointText.setVisibility(GONE);
        } else {
            expiredPointText.setVisibility(VISIBLE);
            expiredPointText.setText(String.format("%1$s积分即将过期", Long.valueOf(data.expiredPointsRecently)));
        }
    }
}

/*
 * Shows two side-by-side entry cards inflated from a layout, each with a title, subtitle, icon and
 * rounded background. setData stores the two MemberLifeEnterInfo objects and fills the cards. The
 * click listeners read those fields at click time, navigate to the card's url through the main
 * navigator and record a click under the card's title. A card whose info is null does nothing when
 * tapped.
 */
package com.wm.priberix.pages.member.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.MemberLifeEnterInfo;
import com.wm.priberix.business.track.click.ClickTracker;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.util.ScreenAdapter;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.RoundImageView;

public class MemberLifeEnterView extends RelativeLayout {

    private NetImageView leftImage;

    private TextView leftTitle, leftDesc;

    private NetImageView rightImage;

    private TextView rightTitle, rightDesc;

    private RoundImageView leftBackground, rightBackground;

    /**
     * Read by the click listeners when tapped, so a later setData changes where the cards lead
     * without rebinding listeners.
     */
    private MemberLifeEnterInfo leftInfo, rightInfo;

    public MemberLifeEnterView(Context context) {
        this(context, null);
    }

    public MemberLifeEnterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberLifeEnterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout's children here, so the lookups
        // below find them.
        View.inflate(getContext(), R.layout.member_life_enter_view, this);
        leftTitle = (TextView) findViewById(R.id.member_entry_left_title);
        leftDesc = (TextView) findViewById(R.id.member_entry_left_desc);
        leftImage = (NetImageView) findViewById(R.id.member_entry_left_image);
        rightTitle = (TextView) findViewById(R.id.member_entry_right_title);
        rightDesc = (TextView) findViewById(R.id.member_entry_right_desc);
        rightImage = (NetImageView) findViewById(R.id.member_entry_right_image);
        leftBackground = (RoundImageView) findViewById(R.id.member_entry_left_bg_view);
        rightBackground = (RoundImageView) findViewById(R.id.member_entry_right_bg_view);

        // Backgrounds stretch to fill their bounds.
        leftBackground.setScaleType(ScalingUtils.ScaleType.FIT_XY);
        rightBackground.setScaleType(ScalingUtils.ScaleType.FIT_XY);

        findViewById(R.id.member_entry_left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instrumentation enter and exit calls bracket the whole handler and run even
                // when there is no info to act on.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (leftInfo != null) {
                    Main.getInstance().getGANavigator().forward(leftInfo.url);
                    // The navigator's top page must be a BasePage for this cast to succeed.
                    new ClickTracker(getContext(), (BasePage) Main.getInstance()
                            .getGANavigator().getTopPage())
                            .trackClick(leftInfo.title);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        findViewById(R.id.member_entry_right).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (rightInfo != null) {
                    Main.getInstance().getGANavigator().forward(rightInfo.url);
                    new ClickTracker(getContext(), (BasePage) Main.getInstance()
                            .getGANavigator().getTopPage())
                            .trackClick(rightInfo.title);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * A null side leaves that card's text and images as they were but clears its click target.
     */
    public void setData(MemberLifeEnterInfo left, MemberLifeEnterInfo right) {
        this.leftInfo = left;
        this.rightInfo = right;

        if (left != null) {
            leftTitle.setText(left.title);
            leftDesc.setText(left.subTitle);
            // The left icon is requested at entryIconSize square; the right one uses the overload
            // taking only the URL.
            leftImage.setImageUrl(left.icon,ScreenAdapter.getInstance().entryIconSize,ScreenAdapter.getInstance().entryIconSize);
            leftBackground.setImageUrl(left.backgroudImg);
        }

        if (right != null) {
            rightTitle.setText(right.title);
            rightDesc.setText(right.subTitle);
            rightImage.setImageUrl(right.icon);
            rightBackground.setImageUrl(right.backgroudImg);
        }
    }
}

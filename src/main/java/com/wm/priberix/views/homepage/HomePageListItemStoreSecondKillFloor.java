/*
 * Shows a card of second-kill sessions for a store: a row of tabs, one per session, a status strip
 * under them and a horizontal list of the selected session's wares. setData turns each sub-config
 * into one SecondKillPo, shows the card and selects the first tab; renderTabs rebuilds every tab
 * and the strip whenever the selection changes. The strip follows the session's currentTime
 * against its startTime and endTime: before start it shows the reminder panel, while running a
 * countdown, afterwards the ended label. selectedSecondKill is shared between renderTabs and the
 * countdown listener, which only updates views while its own session is still the selected one.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.SecondKillPo;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.views.CountDownDayView;
import com.wm.priberix.views.homepage.adapter.SecondKillAdapter3;
import com.wm.priberix.views.homepage.views.StoreSecondKillTabView;
import com.zcw.togglebutton.ToggleButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomePageListItemStoreSecondKillFloor extends HomePageListItemView {

    @BindView(R.id.store_second_kill_shadow_view)
    View mShadowView;
    @BindView(R.id.store_second_kill_plan_time)
    LinearLayout mSecondKillPlanTime;
    @BindView(R.id.store_second_kill_count_down)
    RelativeLayout mSecondKillCountDown;
    @BindView(R.id.store_second_kill_count_down_label)
    TextView mSecondKillCountDownLabel;
    @BindView(R.id.store_second_kill_count_down_view)
    CountDownDayView mSecondKillCountDownView;
    @BindView(R.id.store_second_kill_remainer_view)
    RelativeLayout mSecondKillRemainerView;
    @BindView(R.id.store_second_kill_remainer_title)
    TextView mSecondKillRemainerTitle;
    @BindView(R.id.store_second_kill_remainer_switch)
    ToggleButton mSecondKillRemainerSwitch;
    @BindView(R.id.store_second_kill_remainer_tips)
    TextView mSecondKillRemainerTips;

    @BindView(R.id.store_second_kill_recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Unselected tab height, 50dp; the selected tab uses the 54dp below.
     */
    private int normalTabHeight;
    private int selectedTabHeight;
    /**
     * Pixel height of the ware list, computed in adjustLayoutMargins and reused by showFloor to
     * size the card.
     */
    private int countDownHeight;


    /**
     * Bound config, passed to the ware adapter together with the selected session's wares.
     */
    private IndexConfigPo config;
    /**
     * One session per sub-config, in sub-config order; tab indexes and selectedIndex point into
     * it.
     */
    private List<SecondKillPo> secondKillList;
    private SecondKillAdapter3 adapter;
    /**
     * Session whose strip and wares are on screen; the countdown listener compares its own session
     * against it.
     */
    private SecondKillPo selectedSecondKill;
    private SimpleDateFormat timeFormat;
    private int selectedIndex;

    public HomePageListItemStoreSecondKillFloor(Context context) {
        super(context);
        // initView runs before the tab heights are set; that order holds because renderTabs, their
        // only reader, is never called from initView.
        initView(context);
        normalTabHeight = AndroidUtil.dp2px(getContext(),50);
        selectedTabHeight = AndroidUtil.dp2px(getContext(),54);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        inflate(context, R.layout.homepage_listview_store_second_kill_floor, contentLayout);
        ButterKnife.bind(this, this);
        adjustLayoutMargins();
        adjustShadowView();
        secondKillList = new ArrayList<>();
        adapter = new SecondKillAdapter3();
        mRecyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Starts collapsed, so an unbound view takes no space in the list.
        hideFloor();
    }


    public void setData(IndexConfigPo config) {
        this.config = config;
        // A null or empty sub-config list hides the card; renderTabs divides by the session count,
        // so it must not run on an empty list.
        if (this.config.subConfigList == null || this.config.subConfigList.size() <= 0) {
            hideFloor();
        } else {
            // Cleared first so rebinding the same view does not append sessions behind the old
            // ones.
            secondKillList.clear();
            for (IndexConfigPo subConfig : this.config.subConfigList) {
                secondKillList.add(subConfig.offlineSeckill);
            }
            showFloor();
            // Every setData selects the first session again, whatever was selected before.
            resetSelection();
        }
    }

    private void resetSelection() {
        selectedIndex = 0;
        renderTabs();
    }

    public void renderTabs() {
        // All tabs are dropped and rebuilt on each call, so every tab's style always matches
        // selectedIndex.
        mSecondKillPlanTime.removeAllViews();
        int size = secondKillList.size();
        // Example: a 1080px screen at 3 pixels per dp leaves 1080 - 60 = 1020px, so 4 sessions
        // give 255px sections; the integer division drops any remainder.
        int section = (AndroidUtil.getScreenWidth(getContext()) - AndroidUtil.dp2px(getContext(),20)) / size;
        for (int i=0; i<size; i++) {
            StoreSecondKillTabView tabView = new StoreSecondKillTabView(getContext());
            // Each tab is one pixel wider than its section, 256px in the example above.
            LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(section+1,normalTabHeight);
            if (i == selectedIndex) {
                tabParams.height = selectedTabHeight;
                // The selected tab is 54dp with no top margin and the others 50dp with a 4dp
                // margin, so 0 + 54 = 4 + 50 and all tabs end on the same bottom line.
                tabParams.topMargin = 0;
                tabView.setBackgroundResource(R.drawable.shape_store_second_kill_tab_select);
                tabView.setTextColor(true);
            } else {
                tabParams.height = normalTabHeight;
                tabParams.topMargin = AndroidUtil.dp2px(getContext(),4);
                // Unselected tabs take the left shape at the first position, the right shape at
                // the last and the middle shape between.
                if (i == 0) {
                    tabView.setBackgroundResource(R.drawable.shape_store_second_kill_tab_left);
                } else if (i == size -1) {
                    tabView.setBackgroundResource(R.drawable.shape_store_second_kill_tab_right);
                } else {
                    tabView.setBackgroundResource(R.drawable.shape_store_second_kill_tab_mid);
                }
                tabView.setTextColor(false);
            }
            tabView.setData(secondKillList.get(i));
            // The tag carries the tab's index, which the click handler reads back.
            tabView.setTag(i);
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Instrumentation calls bracket the handler so the tap is recorded.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    int index = (int)v.getTag();
                    if (selectedIndex != index) {
                        selectedIndex = (int) v.getTag();
                    }
                    // Rebuilds even when the current tab is tapped, which also reruns the strip
                    // logic for that session.
                    HomePageListItemStoreSecondKillFloor.this.renderTabs();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mSecondKillPlanTime.addView(tabView,tabParams);
        }
        if (secondKillList.size() > 0) {
            selectedSecondKill = secondKillList.get(selectedIndex);
            // The three branches are chosen in order: before startTime, before endTime, otherwise
            // ended. Equal to startTime counts as running, equal to endTime as ended.
            if (selectedSecondKill.currentTime < selectedSecondKill.startTime) {
                mSecondKillCountDown.setVisibility(GONE);
                mSecondKillRemainerView.setVisibility(VISIBLE);
                mSecondKillRemainerTitle.setText(selectedSecondKill.notBeginLabel);
            } else if (selectedSecondKill.currentTime < selectedSecondKill.endTime) {
                mSecondKillCountDown.setVisibility(VISIBLE);
                mSecondKillRemainerView.setVisibility(GONE);
                mSecondKillCountDownLabel.setText(selectedSecondKill.beginningLabel);
                mSecondKillCountDownView.setVisibility(VISIBLE);
                // The countdown length comes from the session's timeGap as delivered, not from
                // endTime minus currentTime.
                mSecondKillCountDownView.startCountDown(selectedSecondKill.timeGap);
                // Captured so the listener can tell whether its session is still selected when the
                // countdown runs out.
                final SecondKillPo countingSession = selectedSecondKill;
                mSecondKillCountDownView.setCountDownListener(new CountDownDayView.CountDownListener() {
                    @Override
                    public void onFinish() {
                        // Marks the session as ended, so any later renderTabs for it takes the
                        // ended branch even if no new data arrives.
                        countingSession.currentTime = countingSession.endTime;
                        // A countdown that ends after the user switched tabs only updates its
                        // session's data, not the views of the session now shown.
                        if (countingSession != selectedSecondKill) {
                            return;
                        }
                        mSecondKillCountDownLabel.setText(selectedSecondKill.endedLabel);
                        // A zero countdown resets the displayed time before the view is hidden.
                        mSecondKillCountDownView.startCountDown(0L);
                        mSecondKillCountDownView.setVisibility(GONE);
                    }
                });
            } else {
                mSecondKillCountDown.setVisibility(VISIBLE);
                mSecondKillRemainerView.setVisibility(GONE);
                mSecondKillCountDownLabel.setText(selectedSecondKill.endedLabel);
                // The zero countdown finishes at once; a running session's listener must not end it.
                mSecondKillCountDownView.setCountDownListener(null);
                mSecondKillCountDownView.startCountDown(0L);
                mSecondKillCountDownView.setVisibility(GONE);
            }
            // Runs for all three branches, so switching tabs always swaps the ware list to the
            // selected session's wares.
            adapter.setData(config, businessInfo, selectedSecondKill.wares);
        }
    }


    private void adjustLayoutMargins() {
        FrameLayout.LayoutParams timeParams = (FrameLayout.LayoutParams) mSecondKillPlanTime.getLayoutParams();
        // The tab row sits 2dp from the top and is 50dp tall, so it ends at 52dp.
        timeParams.topMargin = AndroidUtil.dp2px(getContext(), 2);
        timeParams.leftMargin = AndroidUtil.dp2px(getContext(), 10);
        timeParams.rightMargin = AndroidUtil.dp2px(getContext(), 10);
        timeParams.height = AndroidUtil.dp2px(getContext(),50);
        mSecondKillPlanTime.setLayoutParams(timeParams);

        FrameLayout.LayoutParams countDownParams = (FrameLayout.LayoutParams) mSecondKillCountDown.getLayoutParams();
        countDownParams.leftMargin = AndroidUtil.dp2px(getContext(), 10);
        countDownParams.rightMargin = AndroidUtil.dp2px(getContext(), 10);
        // Starts at 52dp, right under the tab row, and at 40dp tall ends at 92dp, where the ware
        // list begins.
        countDownParams.topMargin = AndroidUtil.dp2px(getContext(),52);
        countDownParams.height = AndroidUtil.dp2px(getContext(),40);
        mSecondKillCountDown.setLayoutParams(countDownParams);

        FrameLayout.LayoutParams remainerParams = (FrameLayout.LayoutParams) mSecondKillRemainerView.getLayoutParams();
        remainerParams.leftMargin = AndroidUtil.dp2px(getContext(), 18);
        remainerParams.rightMargin = AndroidUtil.dp2px(getContext(), 18);
        // The reminder panel sits lower and narrower than the countdown strip, spanning 62dp to
        // 98dp with 18dp side insets.
        remainerParams.topMargin = AndroidUtil.dp2px(getContext(),62);
        remainerParams.height = AndroidUtil.dp2px(getContext(),36);
        mSecondKillRemainerView.setLayoutParams(remainerParams);

        // countDownHeight is derived from 120, 200 and the width-based gridHeight through the
        // inherited scaleValue, and becomes the ware list's height.
        int defaultImageHeight = 120;
        int defaultImageWidth = 200;
        int gridHeight = ScreenDimens.getInstance().getWidthDivided(20,3.3f);
        countDownHeight = scaleValue(defaultImageHeight, defaultImageWidth,gridHeight);

        FrameLayout.LayoutParams recyclerLayoutParams = (FrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
        // 92dp puts the list right under the countdown strip.
        recyclerLayoutParams.topMargin = AndroidUtil.dp2px(getContext(), 92);
        recyclerLayoutParams.leftMargin = AndroidUtil.dp2px(getContext(), 10);
        recyclerLayoutParams.rightMargin = AndroidUtil.dp2px(getContext(), 10);
        recyclerLayoutParams.height = countDownHeight;
        mRecyclerView.setLayoutParams(recyclerLayoutParams);
    }

    private void adjustShadowView() {
        FrameLayout.LayoutParams shadowParams = (FrameLayout.LayoutParams) mShadowView.getLayoutParams();
        // The card background sits on this view, 7dp from the top and inset 5dp on each side.
        shadowParams.topMargin = AndroidUtil.dp2px(getContext(), 7);
        shadowParams.leftMargin = AndroidUtil.dp2px(getContext(), 5);
        shadowParams.rightMargin = AndroidUtil.dp2px(getContext(), 5);
        mShadowView.setLayoutParams(shadowParams);
        mShadowView.setBackground(getResources().getDrawable(R.drawable.common_card_view_bg));
    }

    private void showFloor() {
        LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams)contentLayout.getLayoutParams();
        // 100dp is the list's 92dp top margin plus 8dp left below it.
        contentLayoutParams.height = countDownHeight + AndroidUtil.dp2px(getContext(),100);
        contentLayout.setLayoutParams(contentLayoutParams);

        titleLayout.setVisibility(VISIBLE);
    }

    private void hideFloor() {
        LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams)contentLayout.getLayoutParams();
        // Zero height collapses the card while the view stays in the list; showFloor restores a
        // real height.
        contentLayoutParams.height = 0;
        contentLayout.setLayoutParams(contentLayoutParams);

        titleLayout.setVisibility(GONE);
    }

}

/*
 * Shows one VIP task row: the task name, its first reward with an optional colour and icon, an
 * action button and a bottom line. bindTask fills the row from a task bean. When the task has both
 * button text and a jump URL, a click records a tracking element with the 1-based position and
 * navigates to the URL. It then posts DMMyVIPPage.ToSecondPageEvent and sends a click through
 * UserVipTracker for the given page.
 */
package com.wm.priberix.pages.mine.vip.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.UserTaskInfoBean;
import com.wm.priberix.business.tracking.UserVipTracker;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.vip.DMMyVIPPage;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class VipTaskItemView extends FrameLayout {

    @BindView(R.id.tv_taskname)
    TextView tvName;
    @BindView(R.id.ll_reward)
    LinearLayout llReward;
    @BindView(R.id.iv_reward)
    GAImageView ivReward;
    @BindView(R.id.tv_reward)
    TextView tvReward;
    @BindView(R.id.tv_jump)
    TextView tvJump;
    @BindView(R.id.task_item_bottom_line)
    View bottomLine;

    private LayoutInflater inflater;
    /**
     * Edge length of the reward icon, 21dp in pixels, passed as the requested image size.
     */
    private int iconSize;

    public VipTaskItemView(Context context) {
        super(context);
        initView(context);
    }

    public VipTaskItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VipTaskItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.vip_user_task_list_item_view, this);
        ButterKnife.bind(this, this);
        iconSize = AndroidUtil.dp2px(context, 21);
    }

    /**
     * task must be non-null because it is read without a check. index is the row's zero-based
     * position.
     */
    public void bindTask(final BasePage page, final UserTaskInfoBean task, final int index, boolean isLast) {
        this.tvName.setText(task.taskName);

        // Only the first reward is shown, and only when its name is non-empty. Otherwise the whole
        // reward block is GONE.
        if (task.rewardItemInfos != null && task.rewardItemInfos.size() > 0 && !StringUtil.isEmpty(task.rewardItemInfos.get(0).rewardName)) {
            llReward.setVisibility(View.VISIBLE);
            UserTaskInfoBean.RewardItemInfo rewardItemInfo = task.rewardItemInfos.get(0);
            this.tvReward.setText(rewardItemInfo.rewardName);
            // A leading hash is prepended when the colour lacks one. An unparsable value leaves
            // the current colour.
            String color = rewardItemInfo.rewardColor;
            if(!StringUtil.isEmpty(color)){
                if(!color.startsWith("#")){
                    color = '#' + color;
                }
                try {
                    this.tvReward.setTextColor(Color.parseColor(color));
                } catch (Exception e){
                    // ignore
                }
            }
            if(!StringUtil.isEmpty(rewardItemInfo.rewardImg)){
                this.ivReward.setVisibility(View.VISIBLE);
                this.ivReward.setNormalImageUrl(rewardItemInfo.rewardImg, iconSize, iconSize);
            } else {
                // INVISIBLE keeps the icon's space in the layout.
                this.ivReward.setVisibility(View.INVISIBLE);
            }
        } else {
            llReward.setVisibility(View.GONE);
        }

        if (!StringUtil.isEmpty(task.buttonText)) {
            this.tvJump.setVisibility(VISIBLE);
            this.tvJump.setText(task.buttonText);
            // A non-zero taskStatus greys and disables the button, and a disabled view does not
            // fire its click listener.
            if(task.taskStatus != 0){
                this.tvJump.setEnabled(false);
                this.tvJump.setTextColor(Color.parseColor("#999999"));
            }
            final String jumpUrl = task.jumpUrl;
            // Without a jump URL no listener is set, so the button is shown but does nothing.
            if (!StringUtil.isEmpty(jumpUrl)) {
                this.tvJump.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The instrumentation enter and exit calls bracket the whole click
                        // handling.
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("layer_second_order_no", String.valueOf(index + 1));
                        BuryPointApi.onElementClick(jumpUrl, task.taskName, task.buttonText, params);

                        // For URLs containing that page name, pushFlow is called on the navigator
                        // before forwarding.
                        if(jumpUrl.contains("DMCardAdditionalListPage")) {
                            Main.getInstance().getGANavigator().pushFlow();
                        }
                        Main.getInstance().getGANavigator().forward(jumpUrl);

                        EventBus.getDefault().post(new DMMyVIPPage.ToSecondPageEvent());

                        UserVipTracker userVipTracker = new UserVipTracker(getContext(), page);
                        userVipTracker.trackUserVipClick(task.taskName);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

            }
        } else {
            this.tvJump.setVisibility(View.GONE);
        }

        // The bottom line is only hidden here, for the last row.
        if(isLast){
            bottomLine.setVisibility(View.GONE);
        }
    }
}

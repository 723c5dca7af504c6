/*
 * Cell for one growth reward: bind draws the amount, the subtitle and the button in one of three
 * states. A button click either posts a claim request or, for a reward that cannot be claimed yet,
 * records a click and opens its activity url. A successful claim shows the server's toast, posts
 * ExchangeGrowthEvent, marks the reward as received and redraws the cell through bind. The cell
 * stays registered with the default EventBus only while it is attached to a window.
 */
package com.wm.priberix.pages.mine.vip.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.ResultToastDto;
import com.wm.priberix.business.dto.VipGrowthRewardVO;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.tracking.UserVipTracker;
import com.wm.priberix.pages.mine.vip.event.ExchangeGrowthEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class VipGrowthCellView extends FrameLayout {

    private LayoutInflater inflater;

    /**
     * page, position and reward are stored by bind and read later by the click listener and the
     * request callback, so they always reflect the latest bind.
     */
    private BasePage page;

    private int position;

    private VipGrowthRewardVO reward;

    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;

    @BindView(R.id.iv_bg)
    ImageView ivBg;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;
    @BindView(R.id.tv_button)
    TextView tvButton;

    /**
     * Registering on attach and unregistering on detach keeps each registration paired; register
     * expects an onEvent-style method, which onEventMainThread supplies.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public VipGrowthCellView(Context context) {
        super(context);
        initView(context);
    }

    public VipGrowthCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VipGrowthCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.vip_growth_cell_view, this);
        ButterKnife.bind(this, this);
    }

    /**
     * The arguments are stored even when reward is null; the early return then leaves the earlier
     * texts and listener in place.
     */
    public void bind(BasePage page, int position, VipGrowthRewardVO reward) {
        this.page = page;
        this.reward = reward;
        this.position = position;

        if (reward == null) {
            return;
        }

        tvTitle.setText("" + reward.receiveAmount);

        // A claimable reward with receiveStatus 1 gets an enabled claim button. Any other status
        // on a claimable reward, such as the 2 set after a claim, disables the button. A reward
        // that cannot be claimed gets the grey background and an enabled shopping button.
        if (reward.allowReceive) {
            ivBg.setImageResource(R.drawable.vip_growth_bg_yellow);
            tvButton.setTextColor(Color.parseColor("#FFFF680A"));
            tvSubtitle.setText(reward.receiveText);
            if (reward.receiveStatus == 1) {
                tvButton.setText("立即领取");
                tvButton.setEnabled(true);
            } else {
                tvButton.setText("已领取");
                tvButton.setEnabled(false);
            }
        } else {
            ivBg.setImageResource(R.drawable.vip_growth_bg_grey);
            tvButton.setTextColor(Color.parseColor("#FFCF8456"));
            tvButton.setText("去购物");
            tvButton.setEnabled(true);
            tvSubtitle.setText(reward.receiveText);
        }

        // A new listener is attached on every bind and replaces the previous one.
        tvButton.setOnClickListener(new RewardClickListener());
    }

    class RewardClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // A disabled button receives no clicks, so a reward that has already been received
            // cannot be claimed again from here.
            if (reward.allowReceive) {
                getGrowthReward();
            } else {
                if (!StringUtil.isEmpty(reward.activityUrl)) {
                    HashMap<String, String> map = new HashMap<>();
                    // The order number is 1-based: position 0 is sent as "1". The button label is
                    // used both as the element text and as the model name.
                    map.put("layer_second_order_no", String.valueOf(position + 1));
                    String text = tvButton.getText().toString();
                    String modelName = tvButton.getText().toString();
                    BuryPointApi.onElementClick(reward.activityUrl, text, modelName, map);
                    GANavigator.getInstance().forward(reward.activityUrl);
                }
                // Tracking runs whether or not the activity url is empty.
                new UserVipTracker(getContext(), page).trackUserVipClick("去购物");
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    private void getGrowthReward() {
        // The id is sent as a string property, so reward id 123 produces the body
        // {"rewardId":"123"}.
        String rewardId = "" + reward.rewardId;
        JsonObject object = new JsonObject();
        object.addProperty("rewardId", rewardId);
        RequestManager.getInstance().post(ApiEndpoints.VipUrls.getGrowthRewardUrl, object.toString(), ResultToastDto.class, new RequestListener() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(Object o) {
                // The response was requested as ResultToastDto, so the cast holds for this
                // callback.
                onRewardResult((ResultToastDto) o);
            }

            public void onRewardResult(ResultToastDto dto) {
                if (!StringUtil.isEmpty(dto.resultToast)) {
                    ToastUtil.showNormalToast(getContext(), dto.resultToast, 0);
                }
                // The event is posted before the local state changes; it carries receiveAmount.
                EventBus.getDefault().post(new ExchangeGrowthEvent(reward.receiveAmount));
                // Mark as received and redraw the cell
                reward.receiveStatus = 2;
                // With receiveStatus 2 and allowReceive still true, the rebind shows the disabled,
                // received state.
                bind(page, position, reward);
            }

            @Override
            public void onError(String status, String msg) {
                // On failure the reward is left unchanged, so the button stays claimable; a toast
                // appears only when there is a message.
                if (!StringUtil.isEmpty(msg)) {
                    ToastUtil.showNormalToast(getContext(), msg, 0);
                }
            }
        });
    }

    /**
     * Receives every ExchangeGrowthEvent on the main thread while attached, including the ones
     * this cell posts; the body is empty.
     */
    public void onEventMainThread(ExchangeGrowthEvent event) {

    }
}

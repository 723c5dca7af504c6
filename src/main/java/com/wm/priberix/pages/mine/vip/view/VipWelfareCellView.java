/*
 * Shows one VIP welfare entry with a title, an optional subtitle, a logo and an optional badge
 * image, and reacts to taps on it. Every constructor runs init, which inflates the layout into
 * this frame and binds the annotated fields. bindData can therefore use them straight away.
 * bindData sizes the root to the width it is given, fills the views from the bean and installs a
 * click listener. The listener either records a click and opens the bean's activity URL, or shows
 * a toast when there is no URL. In both cases it then reports the tap to UserVipTracker.
 */
package com.wm.priberix.pages.mine.vip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.VipWealListBean;
import com.wm.priberix.business.tracking.UserVipTracker;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.vip.DMMyVIPPage;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class VipWelfareCellView extends FrameLayout {

    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.iv_logo)
    GAImageView ivLogo;
    @BindView(R.id.ivTag)
    GAImageView ivTag;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;
    private LayoutInflater inflater;
    private int logoSize;

    public VipWelfareCellView(Context context) {
        super(context);
        init(context);
    }

    public VipWelfareCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VipWelfareCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.vip_welfare_cell_view, this);
        // The bind must follow the inflate, because the ids are looked up among the children that
        // inflate just added.
        ButterKnife.bind(this, this);
        // 45dp is turned into pixels once. The result is reused as both width and height of every
        // logo request.
        logoSize = AndroidUtil.dp2px(context, 45);
    }

    /**
     * width is applied to rlRoot and not to this frame. position is the cell's index in its row,
     * and the click event reports it 1-based.
     */
    public void bindData(final BasePage page, final VipWealListBean bean, final int position, int width) {
        ViewGroup.LayoutParams layoutParams = rlRoot.getLayoutParams();
        layoutParams.width = width;
        rlRoot.setLayoutParams(layoutParams);
        tvTitle.setText(bean.name);
        if (!StringUtil.isEmpty(bean.welfareDescription)) {
            tvSubtitle.setVisibility(VISIBLE);
            tvSubtitle.setText(bean.welfareDescription);
        } else {
            tvSubtitle.setVisibility(GONE);
        }
        ivLogo.setNormalImageUrl(bean.logo, logoSize, logoSize);
        // The badge appears only when a badge URL is present and receiveStatus is exactly 1. In
        // every other case it is hidden.
        if (!StringUtil.isEmpty(bean.welfareBadge) && bean.receiveStatus == 1) {
            ivTag.setScaleType(ImageView.ScaleType.FIT_START);
            ivTag.setNormalImageUrl(bean.welfareBadge);
            ivTag.setVisibility(VISIBLE);
        } else {
            ivTag.setVisibility(GONE);
        }
        // The listener captures this call's bean, position and page, so binding again replaces it
        // with one for the new data.
        rlRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (!StringUtil.isEmpty(bean.activityUrl)) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    // For example, the first cell (position 0) is reported as "1".
                    map.put("layer_second_order_no", String.valueOf(position + 1));
                    BuryPointApi.onElementClick(bean.activityUrl, String.valueOf(bean.configWelfareId), bean.name, map);

                    Main.getInstance().getGANavigator().forward(bean.activityUrl);
                    // The event is posted after forward has been asked to navigate, so DMMyVIPPage
                    // hears about it once the new page has been requested.
                    EventBus.getDefault().post(new DMMyVIPPage.ToSecondPageEvent());
                } else {
                    ToastUtil.showSuccessToast(getContext(), "权益多多，敬请期待！", 0);
                }
                // This runs on both branches, so taps on entries without a URL are tracked too.
                new UserVipTracker(getContext(), page).trackUserVipClick(bean.name);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


}

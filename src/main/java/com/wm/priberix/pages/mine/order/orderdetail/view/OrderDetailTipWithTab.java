/*
 * Shows an order's top announcement: a row of tab items built from the announcement's tab list,
 * and a notice line with an icon and text that opens the notice's action when tapped.
 * bindFrontOrder fills both parts and keeps the notice in topNoticeMsg. onViewClicked later reads
 * that field, so a tap only navigates after a bind that supplied a notice.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.garouter.navigator.GANavigator;
import com.priberix.garouter.view.DMViewUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.AnnouncementInfo;
import com.wm.priberix.business.dto.AnnouncementTab;
import com.wm.priberix.business.dto.my.order.FrontOrderVO;

import java.util.List;

public class OrderDetailTipWithTab extends FrameLayout {

    @BindView(R.id.ll_tip_title_views)
    LinearLayout llTipTitleViews;
    @BindView(R.id.niv_msg_icon_tip)
    GAImageView nivMsgIconTip;
    @BindView(R.id.tv_msg_tip_content)
    TextView tvMsgTipContent;
    @BindView(R.id.ll_msg_tip)
    LinearLayout llMsgTip;
    private final Context context;

    /**
     * Notice from the latest bind that got past the early returns. Each such bind replaces it,
     * possibly with null, and it is the only input to the click handler.
     */
    private AnnouncementTab topNoticeMsg;

    public OrderDetailTipWithTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflation must come before ButterKnife.bind, because binding looks up the annotated ids
        // among the children just inflated into this view.
        inflate(context, R.layout.item_order_detail_tip_with_tab, this);
        ButterKnife.bind(this, this);
    }

    public void bindFrontOrder(FrontOrderVO order) {
        if (order == null) {
            setVisibility(View.GONE);
            return;
        }
        // Missing tracking data or a missing announcement leaves the view and its old content
        // unchanged; only a null order hides the view.
        if (order.orderTrackingVO == null || order.orderTrackingVO.topAnnouncement == null) {
            return;
        }
        setVisibility(View.VISIBLE);
        AnnouncementInfo topAnnouncement = order.orderTrackingVO.topAnnouncement;
        List<AnnouncementTab> topAnnouncementTab = topAnnouncement.topAnnouncementTab;
        if (topAnnouncementTab != null && topAnnouncementTab.size() > 0) {
            // Clears tabs from an earlier bind so repeated binds don't stack duplicates. A null or
            // empty list skips this step and keeps the old tabs.
            if (llTipTitleViews.getChildCount() > 0) {
                llTipTitleViews.removeAllViews();
            }
            for (int i = 0; i < topAnnouncementTab.size(); i++) {
                AnnouncementTab tab = topAnnouncementTab.get(i);
                if (tab != null) {
                    LeftIVRightTVView item = new LeftIVRightTVView(context);
                    // Only index 0 is flagged as first. A null entry is skipped but still uses up
                    // its index, so if entry 0 is null, no item gets the flag.
                    item.bindTab(tab, i == 0);
                    // Only middle items get 9dp of right padding: with three tabs only index 1
                    // gets it, and with two tabs neither does.
                    if (i > 0 && i < topAnnouncementTab.size() - 1) {
                        item.setPadding(0, 0, DMViewUtil.dip2px(9), 0);
                    } else {
                        item.setPadding(0, 0, 0, 0);
                    }
                    llTipTitleViews.addView(item);
                }
            }
        }
        topNoticeMsg = topAnnouncement.topNoticeMsg;
        if (topNoticeMsg != null) {
            nivMsgIconTip.setNormalImageUrl(topNoticeMsg.icon);
            tvMsgTipContent.setVisibility(View.VISIBLE);
            tvMsgTipContent.setSelected(true);
            tvMsgTipContent.setText(topNoticeMsg.content);
        }
    }

    @OnClick(R.id.ll_msg_tip)
    public void onViewClicked() {
        if (topNoticeMsg != null) {
            GANavigator.getInstance().forward(topNoticeMsg.action);
        }
    }
}

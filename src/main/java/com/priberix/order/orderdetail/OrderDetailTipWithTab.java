/*
 * Shows the order tracking announcement block: a row of tab items built as LeftIVRightTVView
 * children, plus a scrolling notice line that navigates when tapped. bindViewByData walks from
 * FrontOrderVO to orderTrackingVO to topAnnouncement. A null order hides the view, while a missing
 * trace or announcement returns without changing visibility. The notice from the last bind that
 * carried one is kept in topNoticeMsg for the click handler.
 */
package com.priberix.order.orderdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.garouter.navigator.GANavigator;
import com.priberix.garouter.view.DMViewUtil;
import com.priberix.image.main.GAImageView;
import com.priberix.order.R;
import com.priberix.order.R2;
import com.wm.priberix.business.dto.AnnouncementInfo;
import com.wm.priberix.business.dto.AnnouncementTab;
import com.wm.priberix.business.dto.my.order.FrontOrderVO;
import com.wm.priberix.business.dto.OrderTraceVO;

import java.util.List;

public class OrderDetailTipWithTab extends FrameLayout {
    @BindView(R2.id.ll_tip_title_views)
    LinearLayout llTipTitleViews;
    @BindView(R2.id.niv_msg_icon_tip)
    GAImageView nivMsgIconTip;
    @BindView(R2.id.tv_msg_tip_content)
    TextView tvMsgTipContent;
    @BindView(R2.id.ll_msg_tip)
    LinearLayout llMsgTip;

    /**
     * Read by onViewClicked; stays from an earlier bind if a later announcement has no notice.
     */
    private AnnouncementTab topNoticeMsg;
    private final Context context;

    public OrderDetailTipWithTab(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        inflate(context, R.layout.order_item_order_detail_tip_with_tab, this);
        ButterKnife.bind(this, this);
    }

    public void bindViewByData(FrontOrderVO frontOrderVO) {
        if (frontOrderVO == null) {
            setVisibility(GONE);
            return;
        }
        OrderTraceVO orderTraceVO = frontOrderVO.orderTrackingVO;
        // Returns before setVisibility, so the view keeps whatever visibility it had.
        if (orderTraceVO == null) {
            return;
        }
        AnnouncementInfo topAnnouncement = orderTraceVO.topAnnouncement;
        if (topAnnouncement == null) {
            return;
        }
        setVisibility(VISIBLE);

        List<AnnouncementTab> data = topAnnouncement.topAnnouncementTab;
        if (data != null && data.size() > 0) {
            // Clears the old tabs so a rebind does not append duplicates; a null or empty list
            // skips this and leaves the previous tabs in place.
            if (llTipTitleViews.getChildCount() > 0) {
                llTipTitleViews.removeAllViews();
            }
            for (int i = 0; i < data.size(); i++) {
                AnnouncementTab itemData = data.get(i);
                // Null entries are skipped, but i still counts them, so the first-item flag and
                // the padding follow list position.
                if (itemData != null) {
                    LeftIVRightTVView itemView = new LeftIVRightTVView(context);
                    itemView.bindData(itemData, i == 0);
                    // Only the middle items get 9dp of right padding: with 4 tabs, indices 1 and 2
                    // are padded and 0 and 3 are not; with 2 tabs, neither is.
                    if (i > 0 && i < data.size() - 1) {
                        itemView.setPadding(0, 0, DMViewUtil.dip2px(9.0F), 0);
                    } else {
                        itemView.setPadding(0, 0, 0, 0);
                    }
                    llTipTitleViews.addView(itemView);
                }
            }
        }

        topNoticeMsg = topAnnouncement.topNoticeMsg;
        // A missing notice leaves the icon and text exactly as an earlier bind set them.
        if (topNoticeMsg != null) {//滚动消息
            nivMsgIconTip.setNormalImageUrl(topNoticeMsg.icon);
            tvMsgTipContent.setVisibility(VISIBLE);
            // Selecting the TextView is what starts marquee scrolling when its layout sets marquee
            // ellipsizing.
            tvMsgTipContent.setSelected(true);
            tvMsgTipContent.setText(topNoticeMsg.content);
        }
    }

    @OnClick(R2.id.ll_msg_tip)
    public void onViewClicked() {
        // Does nothing until a bind has supplied a notice.
        if (topNoticeMsg != null) {
            GANavigator.getInstance().forward(topNoticeMsg.action);
        }
    }
}

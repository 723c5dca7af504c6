/*
 * Shows an order's activity banner image at a fixed aspect ratio and opens the banner's link when
 * it is clicked. bindViewByData stores the page and the order. If the order carries an ad with a
 * non-empty image URL, it makes the view visible and loads the image with rounded corners. The
 * click handler reports an event and then navigates to the stored link, but only once data has
 * been bound.
 */
package com.priberix.order.orderdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.base.ImageCornerType;
import com.priberix.image.main.GAImageView;
import com.priberix.order.R;
import com.priberix.order.pages.DMOrderDetailsPage;
import com.wm.priberix.business.dto.ActivityAdResultVO;
import com.wm.priberix.business.dto.my.order.FrontOrderVO;

/**
 * 订单详情中的活动banner
 */
public class OrderDetailActivityItem extends FrameLayout {

    private Context context;
    private String url;
    private FrontOrderVO frontOrderVO;
    private DMOrderDetailsPage page;

    public OrderDetailActivityItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Inflating into this view before binding ensures netImageView exists before
        // bindViewByData uses it.
        inflate(context, R.layout.order_item_order_detail_acitivty, this);
        ButterKnife.bind(this, this);
    }

    public void bindViewByData(DMOrderDetailsPage page, FrontOrderVO frontOrderVO) {
        this.page = page;
        this.frontOrderVO = frontOrderVO;

        ActivityAdResultVO orderShareAdResultVO = frontOrderVO.orderShareAdResultVO;
        if (orderShareAdResultVO != null) {
            String imageUrl = orderShareAdResultVO.imgUrl;
            // The link is stored even when the image URL is empty, so a click can still navigate.
            url = orderShareAdResultVO.url;
            if (!StringUtil.isEmpty(imageUrl)) {
                // Visibility is set only here; with no ad or no image the view keeps whatever
                // visibility it already had.
                setVisibility(View.VISIBLE);
                int width = AndroidUtil.getScreenWidth(context) - AndroidUtil.dp2px(context, 32);
                // The banner spans the screen minus 32dp, with a width-to-height ratio of 5.2. If
                // dp2px returns 96, a 1080 screen gives width 984 and height 189.
                int height = (int) (width / 5.2);
                int radius = AndroidUtil.dp2px(context, 8);
                netImageView.setCornerImageUrl(imageUrl,
                        width,
                        height,
                        radius,
                        ImageCornerType.ALL);
            }
        }
    }

    @OnClick(R.id.net_image_view)
    public void onViewClicked() {
        // The event is reported on every click, even before binding; navigation happens only after
        // bindViewByData has set frontOrderVO.
        BuryPointApi.onElementImpression("", "orderdetail_banner_N", "订单详情页_banner");
        if (frontOrderVO == null) {
            return;
        }
        GANavigator.getInstance().forward(url);
    }

    @BindView(R.id.net_image_view)
    GAImageView netImageView;
}

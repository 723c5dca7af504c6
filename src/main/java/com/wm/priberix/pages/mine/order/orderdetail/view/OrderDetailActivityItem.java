/*
 * A banner row on the order detail screen that shows the order's share ad image and opens the ad's
 * URL when tapped. bind stores the page and order and reads the ad's image and link. The click
 * handler later uses those stored values to log the click and navigate, so bind should run before
 * any click. The row turns itself visible only once there is an image to show.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view;

import android.content.Context;
import android.util.AttributeSet;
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
import com.wm.priberix.R;
import com.wm.priberix.business.dto.ActivityAdResultVO;
import com.wm.priberix.business.dto.my.order.FrontOrderVO;
import com.wm.priberix.business.tracking.OrderDetailEvent;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.mine.order.orderdetail.DMOrderDetailsPage;

public class OrderDetailActivityItem extends FrameLayout {

    @BindView(R.id.niv_bg)
    GAImageView netImageView;
    /**
     * orderVO, page and jumpUrl hold what the last bind saw, for use by onViewClicked.
     */
    private FrontOrderVO orderVO;
    private DMOrderDetailsPage page;
    private Context context;
    private String jumpUrl;

    public OrderDetailActivityItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.item_order_detail_acitivty, this);
        ButterKnife.bind(this, this);
    }

    public void bind(DMOrderDetailsPage page, FrontOrderVO orderVO) {
        this.page = page;
        this.orderVO = orderVO;
        ActivityAdResultVO adResultVO = orderVO.orderShareAdResultVO;
        // On either early return the view's visibility is not touched. Whether the banner shows
        // then depends on its state from the layout or from an earlier bind.
        if (adResultVO == null) {
            return;
        }
        String imgUrl = adResultVO.imgUrl;
        // jumpUrl is stored before the image check, so a click still follows the ad's URL even
        // when no image was loaded.
        jumpUrl = adResultVO.url;
        if (StringUtil.isEmpty(imgUrl)) {
            return;
        }
        setVisibility(VISIBLE);
        // Height is width / 5.2, truncated. For example, a width of 1040 px gives a height of 200
        // px. All four corners are rounded with an 8dp radius.
        int width = ScreenDimens.getInstance().getWidthMinus(32);
        netImageView.setCornerImageUrl(imgUrl, width, (int) (width / 5.2), AndroidUtil.dp2px(context, 8), ImageCornerType.ALL);
    }

    @OnClick(R.id.niv_bg)
    public void onViewClicked() {
        // The element event is logged before the null check, so it is recorded even when a click
        // comes before any bind.
        BuryPointApi.onElementImpression("", "orderdetail_banner_N", "订单详情页_banner");
        if (orderVO == null) {
            return;
        }
        // The click event is sent only when an ad is present. Navigation still runs afterwards
        // with whatever jumpUrl the last bind stored.
        if (orderVO.orderShareAdResultVO != null) {
            new OrderDetailEvent(context, page).orderDetailClick(orderVO.orderShareAdResultVO.name);
        }
        GANavigator.getInstance().forward(jumpUrl);
    }
}

/*
 * A popup that slides in to show a ware's promotions. The constructor inflates the content once,
 * finds the close button and promotion view, and makes close hide the popup. showPromotion shows
 * the popup over a page, then hands the ware data and ids to the promotion view.
 */
package com.wm.priberix.waredetail.extendinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.priberix.framework.BasePage;
import com.priberix.framework.views.BasePopupView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.waredetailapi.baseinfo.WareDetailBean;

public class WareDetailPromotionPopupView extends BasePopupView {

    /**
     * Returns the layout inflated in initViews, which is what the base popup displays.
     */
    @Override
    public View getContentView() {
        return contentView;
    }

    View contentView;

    View promotionContainer;
    ImageView closeButton;
    WareDetailPromotionView promotionView;

    BasePage page;

    public WareDetailPromotionPopupView(Context context) {
        super(context);
        initViews();
    }

    public WareDetailPromotionPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflated without a parent; getContentView hands this view to the base class.
        contentView = inflater.inflate(R.layout.view_waredetail_promotion_popup, null);

        promotionContainer = contentView.findViewById(R.id.ll_promotion);
        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);

        promotionView = (WareDetailPromotionView) contentView.findViewById(R.id.view_promotion);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                hide();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        setFromBottomOrTop(true);
    }

    /**
     * Shows the popup first, then binds the promotion view with the given ware, sku, store and
     * vender ids and a final flag of true. The page is kept in a field.
     */
    public void showPromotion(BasePage page, WareDetailBean wareDetailVO, String currentSkuId, String pageStoreId, String pageVenderId) {
        super.show(page);

        this.page = page;

        promotionView.bind(wareDetailVO, page, currentSkuId, pageStoreId, pageVenderId, true);
    }
}

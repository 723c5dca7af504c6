/*
 * Wraps WareDetailPromotionView in a BasePopupView whose content is inflated once in init and
 * returned by getContentView. show opens the popup for a page and then fills the promotion view,
 * always passing true for its full-screen flag. The close icon hides the popup.
 */
package com.priberix.waredetail.extendinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.priberix.R;
import com.priberix.framework.BasePage;
import com.priberix.framework.utils.ResUtils;
import com.priberix.framework.views.BasePopupView;
import com.wm.priberix.waredetailapi.baseinfo.WareDetailBean;

public class WareDetailPromotionPopupView extends BasePopupView {
    View content;
    View llPromotion;
    ImageView ivClose;
    BasePage page;
    WareDetailPromotionView mPromotionView;


    @Override
    public View getContentView() {
        return content;
    }

    public WareDetailPromotionPopupView(Context context) {
        super(context);
        init();
    }

    public WareDetailPromotionPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // inflater comes from BasePopupView and is used without a parent here, because the base
        // class displays the view returned by getContentView.
        content = inflater.inflate(R.layout.waredetail_layout_promotion_popup, null);
        llPromotion = content.findViewById(R.id.ll_promotion);
        ivClose = content.findViewById(R.id.iv_close);
        mPromotionView = content.findViewById(R.id.view_promotion);
        ivClose.setImageDrawable(ResUtils.getDrawableResById(getContext(),R.drawable.common_ic_close_ware_coupon));
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        setFromBottomOrTop(true);
    }


    public void show(BasePage page, WareDetailBean wareDetailBean,String storeId, String skuId, String categoryId) {
        // The popup is shown before its data is filled in; the page is also kept in a field.
        super.show(page);
        this.page = page;
        boolean isFullScreenPromotion = true;
        mPromotionView.updateUI(wareDetailBean,page,storeId,skuId,categoryId,isFullScreenPromotion);
    }


}

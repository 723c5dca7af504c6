/*
 * Shows a promotion as a label and a slogan in two TextViews inflated from item_promotion_slogan.
 * The two setData overloads map either a PromotionInfo (proTag, proSlogan) or an
 * OfflinePromotionInfo (promotionTypeName, promotionName) onto the same pair of views.
 */
package com.wm.priberix.pages.home.adapter;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.PromotionInfo;
import com.wm.priberix.business.dto.homepage.OfflinePromotionInfo;

/**
 * 优惠标语的view
 */
public class PromotionSloganView extends RelativeLayout {

    private TextView labelText;
    private TextView sloganText;

    public PromotionSloganView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.item_promotion_slogan, this);
        labelText = (TextView) findViewById(R.id.promotion_label);
        sloganText = (TextView) findViewById(R.id.promotion_slogan);
    }

    public void setData(PromotionInfo promotionInfo) {
        labelText.setText(promotionInfo.proTag);
        sloganText.setText(promotionInfo.proSlogan);
    }
    
    public void setData(OfflinePromotionInfo promotionInfo) {
        labelText.setText(promotionInfo.promotionTypeName);
        sloganText.setText(promotionInfo.promotionName);
    }
}

/*
 * A sale tile that holds the activity config, one sale item and the business info given to
 * setData. A click on its click area sends a HomeLayerEvent with the item's URL and then forwards
 * to that URL with the business info.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.RespSecondKillData;
import com.wm.priberix.business.tracking.HomeLayerEvent;
import com.priberix.framework.BasePage;
import com.wm.priberix.pages.main.Main;

public class HomePageScrollableSecondKillMoreView extends FrameLayout {
    private IndexConfigPo indexConfig;
    private RespSecondKillData.KillWares killWares;
    private BusinessInfo businessInfo;

    public HomePageScrollableSecondKillMoreView(Context context) {
        super(context);
        inflate(context, R.layout.homepage_listview_item_scrollable_secondkill_more, this);
        ButterKnife.bind(this, this);
    }

    /**
     * Must run before any click, because forward reads killWares.
     */
    public void setData(IndexConfigPo indexConfig, RespSecondKillData.KillWares data, BusinessInfo businessInfo) {
        this.indexConfig = indexConfig;
        this.killWares = data;
        this.businessInfo = businessInfo;
    }

    @OnClick(R.id.click_area_view)
    void actionForwardPage() {
        forward();

    }

    private void forward() {
        // A null or empty URL makes the click do nothing.
        if (killWares.url != null && killWares.url.length() > 0) {
            // The tracking event is sent before navigating, with the fixed value "1".
            new HomeLayerEvent((BasePage) Main.getInstance().getGANavigator().getTopPage(), indexConfig, "1", killWares.url
            ).send();
            HomePageGotoManager.getInstance().forwardWithBusiness(killWares.url, businessInfo);
        }

    }
}

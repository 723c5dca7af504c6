/*
 * Acts as the "more" entry of a flash-sale row. setData stores the config, business info and
 * target URL. A click, wired through ButterKnife, sends a layer tracking event, records an element
 * click, then forwards to the URL with the business info.
 */
package com.wm.priberix.views.homepage.views;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.tracking.HomeLayerEvent;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.homepage.HomePageGotoManager;

public class SecondKillMoreView extends FrameLayout {

    private IndexConfigPo config;
    private BusinessInfo businessInfo;
    private String resourceUrl;

    public SecondKillMoreView(Context context) {
        super(context);
        inflate(context, R.layout.item_view_second_kill_more, this);
        // Wires the click on R.id.second_kill_more_view to actionForwardPage.
        ButterKnife.bind(this, this);
    }

    public void setData(IndexConfigPo config, BusinessInfo businessInfo, String resourceUrl) {
        this.config = config;
        this.businessInfo = businessInfo;
        this.resourceUrl = resourceUrl;
    }

    @OnClick(R.id.second_kill_more_view)
    public void actionForwardPage() {
        // An empty or unset URL makes the click do nothing.
        if (!TextUtils.isEmpty(resourceUrl)) {
            new HomeLayerEvent((BasePage) Main.getInstance().getGANavigator().getTopPage(), config, "1", resourceUrl).send();
            // The track id is the config order number plus a suffix, so orderNo 3 gives "3_more".
            String trackId = String.format("%1$s_more", config.orderNo);
            BuryPointApi.onElementClick(resourceUrl, trackId, "查看全部");
            HomePageGotoManager.getInstance().forwardWithBusiness(resourceUrl, businessInfo);
        }
    }

}

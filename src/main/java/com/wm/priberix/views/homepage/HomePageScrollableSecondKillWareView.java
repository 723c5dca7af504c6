/*
 * Shows one ware as a fixed-width card inside a horizontally scrolling home-page row. The
 * constructor inflates the layout, binds the fields and sets the card width. setData stores the
 * config, ware and business info and fills in the name, prices and image. A tap on the click area
 * runs actionForwardPage, which reads the stored ware to send a tracking event and forward to the
 * ware's url. Until setData has stored a ware with a url, taps do nothing.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.utils.PriceUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.RespSecondKillData;
import com.wm.priberix.business.tracking.HomeLayerEvent;
import com.wm.priberix.business.util.DisplayUtils;
import com.wm.priberix.business.util.StringUtils;
import com.priberix.framework.BasePage;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.TagsImageView;

public class HomePageScrollableSecondKillWareView extends FrameLayout {
    
    @Bind(R.id.content_container)
    RelativeLayout mContentContainer;
    
    @Bind(R.id.view_wares)
    View mViewWares;
    
    @Bind(R.id.listview_item_wares_icon)
    TagsImageView mWareImage;
    
    @Bind(R.id.text_name)
    TextView tvName;
    
    @Bind(R.id.text_current_price)
    TextView tvCurrentPrice;
    
    @Bind(R.id.text_former_price)
    TextView tvFormerPrice;
    
    private IndexConfigPo indexConfig;
    private BusinessInfo businessInfo;
    private RespSecondKillData.KillWares killWare;
    /**
     * Pixel size of 100dp, requested as both the width and the height of the ware image.
     */
    private int wareSize;
    
    public HomePageScrollableSecondKillWareView(Context context) {
        super(context);
        inflate(context, R.layout.homepage_listview_item_scrollable_secondkill_wares, this);
        // Binding must come after inflate so the views exist, and mContentContainer is read just
        // below.
        ButterKnife.bind(this, this);
        
        wareSize = DisplayUtils.dipToPx(context, 100);
        
        // A width of screen / 3.5 lets three and a half cards span the screen; for example, 1080px
        // gives 308.57, which is truncated to 308.
        double contentWidth = DisplayUtils.getScreenWidth(context) / 3.5;
        
        FrameLayout.LayoutParams params = (LayoutParams) mContentContainer.getLayoutParams();
        params.width = (int) contentWidth;
        mContentContainer.setLayoutParams(params);
    }
    
    public void setData(IndexConfigPo indexConfig, RespSecondKillData.KillWares killWare, BusinessInfo businessInfo) {
        this.indexConfig = indexConfig;
        this.killWare = killWare;
        this.businessInfo = businessInfo;
        
        // A null ware changes no view, so a reused card keeps whatever it showed before.
        if (killWare != null) {
            mViewWares.setVisibility(View.VISIBLE);
            tvName.setText(killWare.name);
            
            if (!StringUtils.isEmpty(killWare.promotionPrice)) {
                // The price text is inserted as given, so "9.9" shows as ¥9.9.
                tvCurrentPrice.setText(String.format("¥%1$s", killWare.promotionPrice));
            } else {
                // The text is cleared rather than left as is, so a reused card does not keep an
                // older price.
                tvCurrentPrice.setText("");
            }
            
            PriceUtil.formatOriginalPrice(tvFormerPrice, killWare.price);
            
            mWareImage.setImageUrl(killWare.imgUrl, wareSize, wareSize);
            mWareImage.setImageTags(killWare.cornerSign);
        }
    }
    
    @OnClick(R.id.click_area_view)
    void actionForwardPage() {
        openWareUrl();
    }
    
    private void openWareUrl() {
        // The ware must have a non-empty url; otherwise the tap sends no event and opens nothing.
        if (killWare != null && killWare.url != null && killWare.url.length() > 0) {
            // The tracking event with the stored config and the url is sent before navigating, and
            // navigation uses the business info saved by setData.
            new HomeLayerEvent((BasePage) Main.getInstance().getGANavigator().getTopPage(), indexConfig, "1", killWare.url).send();
            // 商品点击埋点跟踪
            HomePageGotoManager.getInstance().forwardWithBusiness(killWare.url, businessInfo);
        }
    }
}

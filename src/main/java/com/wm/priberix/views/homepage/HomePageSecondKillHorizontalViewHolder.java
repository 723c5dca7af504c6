/*
 * A list holder that shows one home-page config entry either as a ware card or as a plain
 * full-width image. The constructor inflates through BaseHolderView, measures the screen and image
 * sizes and gives the root the full display width. bindData casts each item to IndexConfigPo and
 * passes it to setData. setData picks the form by whether the entry carries additional ware data.
 * With it, the holder fills the name, prices, presale tag and promotion labels; without it, only
 * the banner image shows. Both branches switch the banner and the ware area between visible and
 * gone, so one holder can be reused across both kinds of entry.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.priberix.framework.utils.PriceUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.wm.priberix.R;
import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.PromotionListPo;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.util.DisplayUtils;
import com.wm.priberix.business.util.StringUtils;
import com.wm.priberix.views.common.holder.BaseHolderView;

import java.util.List;

public class HomePageSecondKillHorizontalViewHolder extends BaseHolderView {
    
    @Bind(R.id.view_root)
    View viewRoot;
    
    @Bind(R.id.listview_item_image_icon)
    NetImageView mNetImageView;
    
    @Bind(R.id.listview_item_wares_icon)
    NetImageView mWareImage;
    
    @Bind(R.id.view_wares)
    View mViewWares;
    
    @Bind(R.id.text_name)
    TextView tvName;
    
    @Bind(R.id.text_current_price)
    TextView tvCurrentPrice;
    
    @Bind(R.id.text_former_price)
    TextView tvFormerPrice;
    
    @Bind(R.id.view_discount)
    LinearLayout viewDiscount;
    
    @Bind(R.id.iv_presale_tag)
    ImageView ivPreSaleTag;
    
    private IndexConfigPo indexConfig;
    
    /**
     * screenWidth and imageWidth are the size requested for the banner image, and imageHeight
     * (90dp) is used for both sides of the ware image.
     */
    private int screenWidth;
    private int imageWidth;
    private int imageHeight;
    /**
     * Context used to create the promotion label TextViews.
     */
    private Context context;
    
    public HomePageSecondKillHorizontalViewHolder(Context context) {
        super(context, R.layout.homepage_listview_item_secondkill_wares);
        this.context = context;
        screenWidth = DisplayUtils.getScreenWidth(context);
        imageWidth = DisplayUtils.dipToPx(context, 120);
        imageHeight = DisplayUtils.dipToPx(context, 90);
        initViewSize(context);
    }
    
    private void initViewSize(Context context) {
        int viewWidth = getResources().getDisplayMetrics().widthPixels;
        int designWidth = getResources().getDimensionPixelSize(R.dimen.second_kill_wares_hor_view_width);
        int designHeight = getResources().getDimensionPixelSize(R.dimen.second_kill_wares_hor_view_height);
        scaledHeight(designWidth, designHeight, viewWidth);
        
        // The root takes the full display width and the height from the design dimension resource.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(viewWidth, designHeight);
        viewRoot.setLayoutParams(layoutParams);
    }
    
    @Override
    protected void bindData(BasePo data, int position) {
        // Every item bound to this holder must be an IndexConfigPo; any other BasePo subtype fails
        // the cast.
        setData((IndexConfigPo) data);
    }
    
    public void setData(IndexConfigPo indexConfig) {
        this.indexConfig = indexConfig;
        
        // spImgUrl feeds whichever image is shown: the ware image in the first branch, the banner
        // in the second.
        String url = indexConfig.spImgUrl;
        if (indexConfig.additional != null) {
            mNetImageView.setVisibility(View.GONE);
            mViewWares.setVisibility(View.VISIBLE);
            tvName.setText(indexConfig.additional.name);
            
            String promotionPrice = indexConfig.additional.promotionPrice;
            // An empty promotion price clears the text instead of showing a bare ¥; "19.9" shows
            // as ¥19.9.
            if (!StringUtils.isEmpty(promotionPrice)) {
                tvCurrentPrice.setText("¥" + promotionPrice);
            } else {
                tvCurrentPrice.setText("");
            }
            
            String price = indexConfig.additional.price;
            PriceUtil.formatOriginalPrice(tvFormerPrice, price);
            
            // Passing imageHeight for both dimensions requests a square image of 90dp on each
            // side.
            mWareImage.setImageUrl(url, imageHeight, imageHeight);
            // 预售商品需要刷新为预售角标
            if (indexConfig.additional.skuType == 2 && indexConfig.additional.isShowPresellTag == 1) {
                // The tag is shown only when skuType is 2 and isShowPresellTag is 1; any other
                // pair hides it, so a reused holder drops an earlier tag.
                ivPreSaleTag.setVisibility(View.VISIBLE);
            } else {
                ivPreSaleTag.setVisibility(View.GONE);
            }
            List<PromotionListPo> promotionList = indexConfig.additional.promotionList;
            // Old labels are removed before any new labels are added. A null or empty list
            // leaves no labels.
            viewDiscount.removeAllViews();
            if (promotionList != null && promotionList.size() > 0) {
                // One LayoutParams object is shared by all labels, and the setMargins call in the
                // loop replaces the padding_2 right margin with 5dp.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = Math.round(getContext().getResources().getDimension(R.dimen.padding_2));
                viewDiscount.removeAllViews();
                for (int i = 0; i < promotionList.size(); i++) {
                    PromotionListPo promotionListPo = promotionList.get(i);
                    // Entries without subTypeName are skipped, so there can be fewer labels than
                    // list entries.
                    if (promotionListPo.subTypeName != null) {
                        TextView textView = new TextView(context);
                        // type 2 gets its own background; every other type uses the common
                        // background.
                        if (promotionListPo.type == 2) {
                            textView.setBackgroundResource(R.drawable.promotion_laber_mz_bg);
                        } else {
                            textView.setBackgroundResource(R.drawable.promotion_laber_common_bg);
                        }
                        textView.setText(promotionListPo.subTypeName);
                        // The size unit is pixels and the value comes from dipToPx, so the text
                        // appears at 9dp.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dipToPx(context, 9));
                        textView.setGravity(Gravity.CENTER);
                        textView.setMinWidth(DisplayUtils.dipToPx(context, 28));
                        textView.setMinHeight(DisplayUtils.dipToPx(context, 13));
                        // A fixed height equal to the minimum height gives every label the same
                        // 13dp height.
                        textView.setHeight(DisplayUtils.dipToPx(context, 13));
                        layoutParams.setMargins(0, 0, DisplayUtils.dipToPx(context, 5), 0);
                        textView.setLayoutParams(layoutParams);
                        textView.setPadding(DisplayUtils.dipToPx(context, 5), 0, DisplayUtils.dipToPx(context, 5), 0);
                        textView.setTextColor(getContext().getResources().getColor(R.color.white));
                        viewDiscount.addView(textView);
                    }
                }
            }
        } else {
            mNetImageView.setVisibility(View.VISIBLE);
            // FIT_XY stretches the image to the view bounds without keeping its aspect ratio.
            mNetImageView.setScaleType(ScalingUtils.ScaleType.FIT_XY);
            mNetImageView.setImageUrl(url, screenWidth, imageWidth);
            
            mViewWares.setVisibility(View.GONE);
            
            // The 1px padding lets the white background show as a thin frame around the image.
            mNetImageView.setPadding(1, 1, 1, 1);
            mNetImageView.setBackgroundResource(R.drawable.home_page_item_white_noround_bg);
        }
    }
    
    /**
     * 根据屏幕宽度等比例算出缩放后的高度
     *
     * @param desighWidth  设计图宽
     * @param desighHeight 设计图高
     * @param screenWidth  屏幕宽
     */
    protected synchronized int scaledHeight(int desighWidth, int desighHeight, int screenWidth) {
        //根据宽的比例缩放高
        double scaledHeight = (Integer.valueOf(desighHeight).doubleValue()) * (Integer.valueOf(screenWidth).intValue()) / (Integer.valueOf(desighWidth).intValue());
        // Computes desighHeight * screenWidth / desighWidth in double arithmetic; a 750x300 design
        // on a 1080px screen gives 300*1080/750 = 432.0, returned as 432. A zero desighWidth
        // yields infinity, which becomes Integer.MAX_VALUE, or NaN if the height is also zero,
        // which becomes 0.
        return new Double(scaledHeight).intValue();
    }
}

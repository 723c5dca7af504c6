/*
 * Renders one recommended product as a fixed-width card: the constructor inflates the item layout
 * and binds its child views through ButterKnife, then bindData fills the image, name, tag and
 * price from a MoreSurprise. The price line is chosen by priority: a non-empty priceDisplay, then
 * the ware status, then a promotion price or the parsed warePrice. Taps on the card and on the add
 * button go to an optional OnCellClickListener. WareDetailRecommendLineView creates these cells
 * and places three of them per row.
 */
package com.wm.priberix.waredetail.recommand;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.TagsImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.waredetailapi.baseinfo.MoreSurprise;

public class WareDetailRecommendCellView extends FrameLayout {

    /**
     * Callbacks for taps on a cell; both methods receive the item stored by the most recent
     * bindData call, read when the tap happens.
     */
    public interface OnCellClickListener{
        public void onCellClick(WareDetailRecommendCellView cell, MoreSurprise item);
        public void onAddCartClick(View view, MoreSurprise item);
    }

    /**
     * May be null, in which case both taps are ignored. Listeners read it at tap time, so it may
     * be set before or after bindData.
     */
    private OnCellClickListener clickListener;

    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;

    @BindView(R.id.iv_recommend)
    TagsImageView ivImg;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_price)
    TextView tvPrice;

    @BindView(R.id.gray_price)
    TextView tvGrayPrice;

    @BindView(R.id.tv_tag)
    TextView tvTag;

    @BindView(R.id.iv_add)
    ImageView ivAdd;

    /**
     * Pixel sizes computed once in initView and reused on every bind.
     */
    int imageSize;
    int itemWidth;

    private MoreSurprise surprise;
    int titleColor;
    int soldOutColor;

    public WareDetailRecommendCellView(Context context) {
        super(context);
        initView(context);
    }

    public WareDetailRecommendCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.waredetail_recommand_item, this);
        ButterKnife.bind(this, rootView);

        imageSize = AndroidUtil.dp2px(context, 100);
        // Three cells plus LineView's 10dp padding on each side and its two 8dp gaps fill the
        // screen exactly. Example: a 1080px screen at density 3 gives (1080 - 108) / 3 = 324px per
        // cell.
        itemWidth = (AndroidUtil.getScreenWidth(context) - AndroidUtil.dp2px(context, 36)) / 3;

        Resources rs = context.getResources();
        titleColor = rs.getColor(R.color.black_222);
        soldOutColor = rs.getColor(R.color.gray_mmm);
    }

    public void bindData(final MoreSurprise surprise){
        this.surprise = surprise;
        // Changes the inflated container's layout params in place, so the card width is fixed at
        // itemWidth whatever the layout file declares.
        ViewGroup.LayoutParams params = rlContainer.getLayoutParams();
        params.width = itemWidth;
        rlContainer.setLayoutParams(params);

        ivImg.setImageUrl(surprise.wareImg, imageSize, imageSize, R.drawable.framework_icon_default);
        ivImg.setImageTags(surprise.cornerMarkImgList);
        ivImg.setBackgroundResource(R.color.white);
        tvName.setText(surprise.wareName);

        // New listeners are attached on every bind; they read the surprise field, so a tap always
        // reports the item bound last.
        rlContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(clickListener != null){
                    clickListener.onCellClick(WareDetailRecommendCellView.this, WareDetailRecommendCellView.this.surprise);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        ivAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(clickListener != null){
                    // Passes the product image view, not the tapped add button, as the view
                    // argument.
                    clickListener.onAddCartClick(ivImg, WareDetailRecommendCellView.this.surprise);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // A non-empty priceDisplay is shown as it is, in the normal price color with the add
        // button visible.
        if (TextUtils.isEmpty(surprise.priceDisplay)) {
            // Status 1 and 2 each show a fixed status text in soldOutColor and hide the add
            // button; 0, 3 and any other value show a formatted price with the button visible.
            switch (surprise.wareStatus) {
                case 1:
                    tvPrice.setText("已售罄");
                    tvPrice.setTextColor(soldOutColor);
                    ivAdd.setVisibility(GONE);
                    break;
                case 2:
                    tvPrice.setText("已下架");
                    tvPrice.setTextColor(soldOutColor);
                    ivAdd.setVisibility(GONE);
                    break;
                case 0:
                case 3:
                default:
                    long current;
                    // A promotion's unitProPrice takes precedence over warePrice. A warePrice that
                    // is null or not a whole number, such as "12.5", makes parseLong throw, so
                    // current falls back to 0 instead of the bind failing.
                    if (surprise.promotionWareVO == null) {
                        try {
                            current = Long.parseLong(surprise.warePrice);
                        } catch (Exception e) {
                            current = 0;
                            e.printStackTrace();
                        }
                    } else {
                        current = surprise.promotionWareVO.unitProPrice;
                    }

                    PriceUtil.formatPrice(tvPrice, current, 13, 16, 16);
                    tvPrice.setTextColor(getResources().getColor(R.color.color_ff680a));
                    ivAdd.setVisibility(VISIBLE);
                    break;

            }
        }else {
            tvPrice.setText(surprise.priceDisplay);
            tvPrice.setTextColor(getResources().getColor(R.color.color_ff680a));
            ivAdd.setVisibility(VISIBLE);
        }

        // TextUtils.equals accepts null, so only the exact value "rank" gets color_d9ae56; null or
        // any other category gets color_ff680a.
        if (TextUtils.equals(surprise.recTagCat, "rank")) {
            tvTag.setTextColor(getResources().getColor(R.color.color_d9ae56));
        } else {
            tvTag.setTextColor(getResources().getColor(R.color.color_ff680a));
        }
        tvTag.setText(surprise.recTag);

        // The gray price appears only when a promotion exists and its showLinePrice flag is set.
        // marketPrice is scaled by 0.01 first, so 1999 becomes 19.99 before get2Decimals formats
        // it.
        if (surprise.promotionWareVO != null) {
            if (surprise.promotionWareVO.showLinePrice) {
                tvGrayPrice.setVisibility(VISIBLE);
                PriceUtil.formatOriginalPrice(tvGrayPrice, StringUtil.get2Decimals(surprise.promotionWareVO.marketPrice * 0.01));
            } else {
                tvGrayPrice.setVisibility(GONE);
            }
        } else {
            tvGrayPrice.setVisibility(GONE);
        }
    }

    public void setOnCellClickListener(OnCellClickListener listener){
        this.clickListener = listener;
    }

    /**
     * These return the bound child views themselves, so callers act directly on the cell's own
     * image, title and price.
     */
    public View getImgView(){
        return ivImg;
    }

    public View getTitleView(){
        return tvName;
    }

    public View getPriceView(){
        return tvPrice;
    }
}

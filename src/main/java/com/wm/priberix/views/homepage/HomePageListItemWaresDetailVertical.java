/*
 * Shows one product as a vertical card with image, name, current and struck-through former price,
 * plus an add-to-cart button. The one-argument constructor inflates the layout into this
 * RelativeLayout and binds the fields. setData fills the views from an IndexConfigPo and keeps it,
 * and the add button's click handler reads the kept config to add one unit of its SKU to the cart.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.pages.shopcart.CartCountManager;

/**
 * 纵向 显示 图片、 名称、 价格
 */
public class HomePageListItemWaresDetailVertical extends RelativeLayout {
    @Bind(R.id.listview_item_image_icon)
    NetImageView mNetImageView;
    @Bind(R.id.view_base_info)
    View mViewBaseInfo;
    @Bind(R.id.text_name)
    TextView tvName;
    @Bind(R.id.text_current_price)
    TextView tvCurrentPrice;
    @Bind(R.id.text_former_price)
    TextView tvFormerPrice;
    @Bind(R.id.view_discount)
    LinearLayout viewDiscount;
    @Bind(R.id.image_add)
    ImageView imgAddCart;

    private IndexConfigPo indexConfig;
    
    /**
     * This constructor neither inflates the layout nor binds fields, so the annotated views stay
     * null when the card is created this way.
     */
    public HomePageListItemWaresDetailVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageListItemWaresDetailVertical(Context context) {
        super(context);

        // Inflation must come before ButterKnife.bind, because the binder looks up the child ids
        // inside this view.
        inflate(context, R.layout.homepage_listview_item_wares_vertical, this);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
    }

    public void setData(IndexConfigPo indexConfig) {
        this.indexConfig = indexConfig;
        // indexConfig is dereferenced immediately, so setData needs a non-null argument.
        String previewUrl = indexConfig.spImgUrl;
        // A null, empty or whitespace-only URL shows the small default product drawable instead of
        // loading.
        if (previewUrl != null && previewUrl.trim().length() != 0) {
            mNetImageView.setImageUrl(previewUrl, HttpManager.getImageLoader());
        } else {
            mNetImageView.setImageUrl(true, R.drawable.product_default_small);
        }

        mViewBaseInfo.setVisibility(View.VISIBLE);

        // With no additional data the text views keep whatever an earlier setData wrote.
        if (indexConfig.additional != null) {
            tvName.setText(indexConfig.additional.name);
            tvCurrentPrice.setText("\u00a5" + indexConfig.additional.promotionPrice);
            tvFormerPrice.setText("\u00a5" + indexConfig.additional.price);
            // OR-ing in STRIKE_THRU_TEXT_FLAG adds the strike-through while keeping the paint's
            // existing flags.
            tvFormerPrice.getPaint().setFlags(tvFormerPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线标记
        }
    }

    @OnClick(R.id.image_add)
    void actionAddCart() {
        // Adds a quantity of "1". Does nothing unless setData has run with non-null additional data.
        if (indexConfig == null || indexConfig.additional == null) {
            return;
        }
        CartCountManager.getInstance(getContext()).addToCart(indexConfig.additional.sku, "1");
    }
}

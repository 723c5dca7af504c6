/*
 * A single row of the similar-wares list. It inflates its layout into itself and exposes the
 * image, title, tag, price and add views as public fields for the caller to fill. All three
 * constructors chain to the three-argument one, so initViews runs once on every creation path.
 * setData writes into those fields, so it may only be called after construction.
 */
package com.wm.priberix.views.cart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.CommonTextUtils;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

/**
 * 找相似商品条目
 */
public class CartFindSimilarItemView extends RelativeLayout {

    public GAImageView wareImageView;
    public TextView titleView;
    public TextView tagView;
    public TextView priceView;
    public ImageView addImageView;

    public CartFindSimilarItemView(Context context) {
        this(context, null);
    }

    public CartFindSimilarItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartFindSimilarItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * With this as the root, View.inflate attaches the layout as children of this RelativeLayout
     * and returns this, so findViewById searches those children. An id that is missing from the
     * layout leaves its field null.
     */
    private void initViews(Context context, AttributeSet attrs) {
        View view = View.inflate(context, R.layout.view_cart_find_similar_item, this);
        wareImageView = view.findViewById(R.id.wareImg);
        titleView = view.findViewById(R.id.titleTv);
        tagView = view.findViewById(R.id.tagView);
        priceView = view.findViewById(R.id.priceTv);
        addImageView = view.findViewById(R.id.addImg);
    }

    /**
     * 设置数据显示（目前显示固定的示例数据）
     */
    public void setData(String img, String title, String price, long wareId) {
        // The corner radius is 3dp converted to pixels for the screen density, for example 9px at
        // density 3.0.
        wareImageView.setCornerImageUrl("https://images.example/20180917/5c3caace-8aeb-4457-a06d-fd0df1bca77b_800x800H.webp", AndroidUtil.dp2px(getContext(), 3));
        CommonTextUtils.setText(titleView, "四时田园荔枝园四时田园荔枝园四时田园荔枝园", "");
        CommonTextUtils.setText(tagView, "加价购", "");
        CommonTextUtils.setText(priceView, PriceUtil.formatPrice(123L), "");
    }
}

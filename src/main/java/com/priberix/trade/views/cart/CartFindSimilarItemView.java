/*
 * A single recommended-item cell in the find-similar strip, inflating an image, title, tag, price
 * and add button into a RelativeLayout.
 */
package com.priberix.trade.views.cart;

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
import com.priberix.trade.R;

public class CartFindSimilarItemView extends RelativeLayout{

    /**
     * The child views are public fields, so code holding this cell can bind them directly after
     * construction.
     */
    public GAImageView mWareImg;

    public TextView mTitleTv;

    public TextView mTagView;


    public TextView mPriceTv;

    public ImageView mAddImg;

    /**
     * The shorter constructors delegate with null attributes and a zero default style, so init
     * runs exactly once on every construction path.
     */
    public CartFindSimilarItemView(Context context) {
        this(context,null);
    }

    public CartFindSimilarItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public CartFindSimilarItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this as the root attaches the layout's content to this cell, so the
        // lookups that follow search inside it; an id missing from the layout would leave its
        // field null.
        View view = View.inflate(context, R.layout.trade_view_cart_find_similar_item, this);
        mWareImg = view.findViewById(R.id.wareImg);
        mTitleTv = view.findViewById(R.id.titleTv);
        mTagView = view.findViewById(R.id.tagView);
        mPriceTv = view.findViewById(R.id.priceTv);
        mAddImg = view.findViewById(R.id.addImg);
    }

    public void setData(String wareUrl,String wareTitle,String wareTag,long price){
        mWareImg.setCornerImageUrl("https://img.cdn.example/20180917/5c3caace-8aeb-4457-a06d-fd0df1bca77b_800x800H.webp", AndroidUtil.dp2px(getContext(),3));
        CommonTextUtils.setText(mTitleTv,"四时田园荔枝园四时田园荔枝园四时田园荔枝园","");
        CommonTextUtils.setText(mTagView,"加价购","");
        CommonTextUtils.setText(mPriceTv, PriceUtil.formatPrice(123L),"");
    }

}

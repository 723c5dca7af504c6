/*
 * Shopcart empty indicator: a RelativeLayout that inflates its own child layout, sets a fixed
 * drawable background, and exposes an image and a text view. setData fills the image and text and
 * makes the view visible. setShow toggles between VISIBLE and GONE, so a hidden indicator takes no
 * layout space.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.CommonTextUtils;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class ShopCartEmptyIndicateView extends RelativeLayout {

    public GAImageView logoImage;
    public TextView contentText;
    private Resources r;

    private Context context;

    /**
     * The one- and two-argument constructors chain down to the three-argument one, so initView
     * runs whether the view is built in code or from XML.
     */
    public ShopCartEmptyIndicateView(Context context) {
        this(context, null);
    }

    public ShopCartEmptyIndicateView(Context context, AttributeSet attrs) {
        this(context, attrs,0);

    }

    public ShopCartEmptyIndicateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with this as root attaches the layout's children directly, which the
        // findViewById calls below depend on.
        View.inflate(context, R.layout.view_shopcart_empty_indicate, this);
        if (r == null){
            r = getResources();
        }
        Drawable drawable = r.getDrawable(R.drawable.shopcart_empty_indicate);
        if (drawable != null){
            setBackground(drawable);
        }

        logoImage = (GAImageView) findViewById(R.id.logoImg);
        contentText = (TextView) findViewById(R.id.contentTv);
    }

    /**
     * An empty picUrl leaves whatever image was set before; the corner radius is 4dp converted to
     * pixels, e.g. 12px at density 3.
     */
    public void setData(String picUrl,String content){
        setShow(true);
        if(!TextUtils.isEmpty(picUrl)) {
            logoImage.setCornerImageUrl(picUrl,AndroidUtil.dp2px(getContext(),4));
        }
        CommonTextUtils.setText(contentText, content);
    }

    public void setShow(boolean show){
        if(show) {
            ShopCartEmptyIndicateView.this.setVisibility(View.VISIBLE);
        }
        else {
            ShopCartEmptyIndicateView.this.setVisibility(View.GONE);
        }
    }
}

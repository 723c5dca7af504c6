/*
 * A list row that shows one store: its logo, name and summary. It also shows a check mark and an
 * optional divider above. The layout is inflated and bound in both constructors. bindData then
 * fills the row from an UnrangeItem whose store must be non-null, and it can be called again to
 * rebind the same view.
 */
package com.wm.priberix.pages.shopcart.unrange;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class UnrangeItemStoreView extends RelativeLayout {

    @BindView(R.id.v_divider)
    public View vDiv;
    @BindView(R.id.iv_check)
    public ImageView ivCheck;
    @BindView(R.id.niv)
    public GAImageView nivLogo;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_subtitle)
    public TextView tvSubtitle;

    public UnrangeItemStoreView(Context context) {
        super(context);
        initView(context);
    }

    public UnrangeItemStoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Binding must follow inflation, because the annotated fields can only be found after the
     * layout's children have been added to this view.
     */
    private void initView(Context context) {
        inflate(context, R.layout.view_cart_unrange_store_item, this);
        ButterKnife.bind(this, this);
    }

    /**
     * The caller decides whether the divider shows and supplies the click handler for the whole
     * row. Tapping anywhere on the row calls it.
     */
    public void bindData(UnrangeItem item, boolean divVisible, OnClickListener onClickListener) {
        vDiv.setVisibility(divVisible ? VISIBLE : GONE);
        ivCheck.setImageResource(item.checked ? R.drawable.cart_unrange_check : R.drawable.cart_unrange_uncheck);

        setOnClickListener(onClickListener);

        nivLogo.setNormalImageUrl(item.store.storeLogo);
        tvTitle.setText(item.store.storeName);
        // The summary gets the prefix 共 ("total"). If sumDesc is null, the text reads 共null.
        tvSubtitle.setText("共" + item.store.sumDesc);
    }
}

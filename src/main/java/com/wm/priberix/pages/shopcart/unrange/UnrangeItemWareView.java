/*
 * A list row that shows one product: its image, name, check state, an optional label badge and an
 * optional invalid-status overlay. The layout is inflated and bound in both constructors. bindData
 * expects an item whose ware is non-null, and it can be called repeatedly on the same view.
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

import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class UnrangeItemWareView extends RelativeLayout {

    @BindView(R.id.niv)
    public GAImageView niv;
    @BindView(R.id.tv_label)
    public TextView tvLabel;
    @BindView(R.id.rl_invalid)
    public RelativeLayout rlInvalid;
    @BindView(R.id.tv_invalid)
    public TextView tvInvalid;
    @BindView(R.id.iv_check)
    public ImageView ivCheck;
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    public UnrangeItemWareView(Context context) {
        super(context);
        initView(context);
    }

    public UnrangeItemWareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_cart_unrange_ware_item, this);
        ButterKnife.bind(this, this);
    }

    /**
     * Reads item.ware several times without a null check. Use it only for rows where hasWare is
     * true.
     */
    public void bindData(UnrangeItem item, OnClickListener onClickListener) {
        niv.setNormalImageUrl(item.ware.imgUrl);

        // Only the badge's visibility depends on the tag. Its text comes from the layout, not from
        // item.tag.
        if (item.hasTag()) {
            tvLabel.setVisibility(VISIBLE);
        } else {
            tvLabel.setVisibility(GONE);
        }

        // The overlay is hidden first so a message from an earlier bind does not stay on the view
        // when it is reused for a valid product.
        rlInvalid.setVisibility(GONE);
        if (!StringUtil.isEmpty(item.ware.skuStatusMsg)) {
            rlInvalid.setVisibility(VISIBLE);
            tvInvalid.setText(item.ware.skuStatusMsg);
        }

        // The check icon is set on every bind, so the row always shows the item's current checked
        // state.
        ivCheck.setImageResource(item.checked ? R.drawable.cart_unrange_check : R.drawable.cart_unrange_uncheck);

        setOnClickListener(onClickListener);

        tvTitle.setText(item.ware.name);
    }
}

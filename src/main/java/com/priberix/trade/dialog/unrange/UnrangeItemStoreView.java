/*
 * Draws one store header row of the dialog: a divider, a check icon, the store logo, its name and
 * a total line. update sets every part from a bean and makes the whole row clickable, so a reused
 * row shows only the latest bean.
 */
package com.priberix.trade.dialog.unrange;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.image.main.GAImageView;
import com.priberix.trade.R;
import com.priberix.trade.R2;
import com.priberix.trade.dto.cart.CartUnrangeBean;

/**
 * 头部
 *
 */
public class UnrangeItemStoreView extends RelativeLayout {
    // 分割线
    @BindView(R2.id.v_divider)
    public View vDiv;
    // 左侧打钩按钮
    @BindView(R2.id.iv_check)
    public ImageView ivCheck;
    // 门店logo
    @BindView(R2.id.niv)
    public GAImageView nivLogo;
    // 主标题
    @BindView(R2.id.tv_title)
    public TextView tvTitle;
    // 子标题
    @BindView(R2.id.tv_subtitle)
    public TextView tvSubtitle;

    public UnrangeItemStoreView(Context context) {
        super(context);
        init(context);
    }

    public UnrangeItemStoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.trade_view_cart_unrange_store_item, this);
        ButterKnife.bind(this, this);
    }

    /**
     * isShowTop toggles the divider; the subtitle is the bean's sumDesc prefixed with 共.
     */
    public void update(CartUnrangeBean unrangeBean, boolean isShowTop, OnClickListener onCheckListener) {
        vDiv.setVisibility(isShowTop ? VISIBLE : GONE);
        ivCheck.setImageResource(unrangeBean.checked ? R.drawable.cart_unrange_check : R.drawable.cart_unrange_uncheck);
        // The listener goes on the whole row, not only on the check icon.
        setOnClickListener(onCheckListener);
        nivLogo.setNormalImageUrl(unrangeBean.cartStore.storeLogo);
        tvTitle.setText(unrangeBean.cartStore.storeName);
        tvSubtitle.setText("共" + unrangeBean.cartStore.sumDesc);
    }
}

/*
 * Shows one ware row of a customer-service order: image, name, price, quantity and an optional
 * check box. setData fills the row from an ApplyOrderWareVO and decides whether the box shows. A
 * click on the edit layout then flips the box and reports the ware and its new state to an
 * OnWareCheckListener. The view fields are filled by ButterKnife.bind, so they can be used only
 * after the constructor finishes.
 */
package com.wm.priberix.pages.mine.user.view;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.TagsImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.customerservice.ApplyOrderWareVO;

public class CustomerServiceForWareCell extends FrameLayout {
    private final Context context;
    /**
     * Image edge in pixels: 60dp is converted once in the constructor and used as both the width
     * and the height of the image request.
     */
    private final int imageSize;
    @BindView(R.id.collection_edit_check)
    CheckBox editCheck;
    @BindView(R.id.collection_edit_layout)
    RelativeLayout collectionEditLayout;
    @BindView(R.id.collect_product_name)
    TextView collectProductName;
    @BindView(R.id.collect_product_price)
    TextView collectProductPrice;
    @BindView(R.id.collect_product_number)
    TextView collectProductNumber;
    @BindView(R.id.collection_image)
    TagsImageView collectionImage;

    private OnWareCheckListener listener;

    public void setListener(OnWareCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Ware last passed to setData, handed back as is to the listener on each toggle.
     */
    private ApplyOrderWareVO wareVO;

    public CustomerServiceForWareCell(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.view_customer_service_for_ware_cell, this);
        ButterKnife.bind(this, this);
        imageSize = AndroidUtil.dp2px(context, 60);
    }


    @OnClick(R.id.collection_edit_layout)
    public void onViewClicked(View view) {
        // While the box is shown, the whole row toggles it, and the listener gets the new state.
        // wareVO is null if setData has not run yet or was passed null.
        if (editCheck.getVisibility() != VISIBLE) {
            return;
        }
        editCheck.setChecked(!editCheck.isChecked());
        if (listener != null) {
            listener.onWareChecked(wareVO, editCheck.isChecked());
        }
    }

    /**
     * A null ware only clears the stored reference, so the texts, the image and the box keep
     * whatever an earlier call set.
     */
    public void setData(ApplyOrderWareVO wareVO, boolean isEditable) {
        this.wareVO = wareVO;
        if (wareVO != null) {
            collectProductName.setText(wareVO.wareName);
            collectionImage.setImageUrl(wareVO.wareImgUrl, imageSize, imageSize);
            // warePrice is in cents, scaled by 0.01 and cut to two decimals, so 2590 becomes
            // "25.90" inside the collection_product_price string.
            String priceStr = context.getString(R.string.collection_product_price,StringUtil.get2Decimals(wareVO.warePrice * 0.01));
            collectProductPrice.setText(priceStr);
            collectProductNumber.setText("x" + wareVO.wareNum);
            if (isEditable) {
                editCheck.setVisibility(VISIBLE);
                setChecked(wareVO.isChecked);
            } else {
                // A hidden box makes onViewClicked ignore clicks, so the row becomes read-only.
                editCheck.setVisibility(GONE);
            }
        }
    }

    /**
     * Sets only the box: the listener is not called and wareVO.isChecked is not written, so a
     * later setData restores the box from that field.
     */
    public void setChecked(boolean checked) {
        editCheck.setChecked(checked);
    }

    public interface OnWareCheckListener {
        void onWareChecked(ApplyOrderWareVO wareVO, boolean isChecked);
    }
}

/*
 * Shows one selectable chip, either a sell package or a related spec (SKU). updatePackage and
 * updateSpec each set the title and then pick one of three looks: orange on the highlight
 * background, dark grey on the normal background, or light grey on the unable background. The ware
 * image is hidden in init and never shown again.
 */
package com.priberix.waredetail.extendinfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.R;
import com.wm.priberix.waredetailapi.extendinfo.RelatedWareVO;
import com.wm.priberix.waredetailapi.extendinfo.WareSellPackageVO;

public class WareDetailPackageItemView extends RelativeLayout {

    LinearLayout llItem;
    ImageView ivWare;
    TextView tvTitle;

    public WareDetailPackageItemView(Context context) {
        super(context);
        init(context);
    }

    public WareDetailPackageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.waredetail_layout_package_view,this);
        llItem = view.findViewById(R.id.ll_item);
        ivWare = view.findViewById(R.id.iv_ware);
        tvTitle = view.findViewById(R.id.tv_ware_title);
        ivWare.setVisibility(GONE);
    }

    public void updatePackage (WareSellPackageVO packageVO) {
        // A sellable package is always highlighted; there is no normal state here.
        if (packageVO.sell) {
            tvTitle.setTextColor(0xFFFF680A);
            llItem.setBackgroundResource(R.drawable.waredetail_shape_ware_package_item_highlight);
        } else {
            tvTitle.setTextColor(Color.parseColor("#cccccc"));
            llItem.setBackgroundResource(R.drawable.waredetail_shape_ware_package_item_unable);
        }
        // The rate's string form is searched for in frontText and its first occurrence is bolded.
        // For example, rate 15 with frontText "save 15 now" gives index 5 and bolds characters 5
        // to 7; if the text does not contain it, nothing is bolded. The result is shown with a
        // leading "+".
        String discount = packageVO.rate + "";
        int index = packageVO.frontText.indexOf(discount);
        SpannableString spannableString = new SpannableString(packageVO.frontText);
        if(index >= 0) {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), index, index + discount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvTitle.setText(TextUtils.concat("+", spannableString));

    }

    public void updateSpec (RelatedWareVO relatedWareVO,String selectSkuId) {
        // Highlighted when the SKU id matches the selected one, ignoring case; relatedWareVO.skuId
        // must not be null.
        setSepcHighlight(relatedWareVO.sell,relatedWareVO.skuId.equalsIgnoreCase(selectSkuId));
        tvTitle.setText(relatedWareVO.relatedWareName);
    }


    /**
     * An unsellable item always gets the unable look, whatever isHighlight says.
     */
    public void setSepcHighlight(boolean sell, boolean isHighlight) {
        if (sell) {
            if (isHighlight) {
                tvTitle.setTextColor(0xFFFF680A);
                llItem.setBackgroundResource(R.drawable.waredetail_shape_ware_package_item_highlight);
            } else {
                tvTitle.setTextColor(Color.parseColor("#222222"));
                llItem.setBackgroundResource(R.drawable.waredetail_shape_ware_package_item_normal);
            }
        } else {
            tvTitle.setTextColor(Color.parseColor("#cccccc"));
            llItem.setBackgroundResource(R.drawable.waredetail_shape_ware_package_item_unable);
        }
    }

}

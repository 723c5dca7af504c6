/*
 * A bordered option chip for a package or related ware. The constructors inflate the layout into
 * this view, bind the fields through ButterKnife, and hide the image. bindSellPackage colours the
 * chip by whether the package sells. It bolds the rate inside its text and prefixes "+".
 * bindRelatedWare highlights the chip whose sku matches the current one, and setSepcHighlight
 * applies the orange, normal or grey style.
 */
package com.wm.priberix.waredetail.extendinfo;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.waredetailapi.extendinfo.RelatedWareVO;
import com.wm.priberix.waredetailapi.extendinfo.WareSellPackageVO;

public class WareDetailPackageItemView extends RelativeLayout {
    @BindView(R.id.ll_item)
    LinearLayout llItem;
    @BindView(R.id.iv_ware)
    ImageView ivWare;
    @BindView(R.id.tv_ware_title)
    TextView tvTitle;

    public WareDetailPackageItemView(Context context) {
        super(context);
        initView(context);
    }

    public WareDetailPackageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ware_package_view, this);
        // Field binding must happen before any bind method runs, since each uses the bound views.
        ButterKnife.bind(view, this);

        ivWare.setVisibility(GONE);
    }

    public void bindSellPackage(WareSellPackageVO packageVO) {
        if (packageVO.sell) {
            tvTitle.setTextColor(0xFFFF680A);
            llItem.setBackgroundResource(R.drawable.shape_ware_package_item_highlight);
        } else {
            // disabled
            tvTitle.setTextColor(Color.parseColor("#cccccc"));
            llItem.setBackgroundResource(R.drawable.shape_ware_package_item_unable);
        }
        // Only the first occurrence of the rate's string form is bolded. With rate 5 and text "2
        // items 5 off", characters 8 to 9 become bold. When the text lacks it, nothing is bolded.
        String str = "" + packageVO.rate;
        int start = packageVO.frontText.indexOf(str);
        SpannableString ss = new SpannableString(packageVO.frontText);
        if (start >= 0) {
            ss.setSpan(new StyleSpan(Typeface.BOLD), start, start + str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvTitle.setText(TextUtils.concat("+", ss));
    }

    public void bindRelatedWare(RelatedWareVO vo, String currentSkuId) {
        // The sku match ignores case; vo.skuId is dereferenced, so it must not be null.
        setSepcHighlight(vo.sell, vo.skuId.equalsIgnoreCase(currentSkuId));
        tvTitle.setText(vo.relatedWareName);
    }

    /**
     * Not selling always gives the grey disabled style, whatever the highlight flag says.
     * Otherwise the highlight picks the orange style over the normal dark one.
     */
    public void setSepcHighlight(boolean sell, boolean highlight) {
        if (sell) {
            if (highlight) {
                tvTitle.setTextColor(0xFFFF680A);
                llItem.setBackgroundResource(R.drawable.shape_ware_package_item_highlight);
            } else {
                tvTitle.setTextColor(Color.parseColor("#222222"));
                llItem.setBackgroundResource(R.drawable.shape_ware_package_item_normal);
            }
        } else {
            // disabled
            tvTitle.setTextColor(Color.parseColor("#cccccc"));
            llItem.setBackgroundResource(R.drawable.shape_ware_package_item_unable);
        }
    }
}

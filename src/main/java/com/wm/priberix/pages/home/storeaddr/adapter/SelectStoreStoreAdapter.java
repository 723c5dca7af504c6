/*
 * List adapter for store rows. Each row shows the store's logo, name and address, a "current"
 * marker when its storeId matches StoreManager's current store, a delivery-type tag, and a row of
 * rounded labels built from the store's featurePhotos. A row view is inflated once, and its
 * ViewHolder is kept in the view's tag for reuse. Each call to getView rewrites every part of the
 * row, so a recycled view carries nothing over from its previous store.
 */
package com.wm.priberix.pages.home.storeaddr.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.business.dto.storeaddr.RespStoreFeature;
import com.wm.priberix.business.dto.storeaddr.RespStoreInfo;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.util.DisplayUtils;

import java.util.List;

public class SelectStoreStoreAdapter extends BaseAdapter {
    private Context context;
    private List<RespStoreInfo> storeList;
    private int imageSize;

    public SelectStoreStoreAdapter(Context context) {
        this.context = context;
        // The logo size is converted from 40dp to pixels once and used for both the width and
        // height of the image request.
        imageSize = AndroidUtil.dp2px(context, 40);
    }

    /**
     * Replaces the rows; null shows none.
     */
    public void setStoreList(List<RespStoreInfo> storeList) {
        this.storeList = storeList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the ListView never calls getItem or getView until
        // setStoreList supplies data.
        return storeList != null ? storeList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return storeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position; it is not tied to the store.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;

        // A recycled view already has its holder in the tag. Both visibility branches below set
        // the state explicitly, so the previous row's marker or tag cannot leak into this one.
        if (convertView != null) {
            vh = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.select_store_store_item_view, null);
            vh = new ViewHolder(convertView);

            convertView.setTag(vh);
        }

        RespStoreInfo storeInfo = storeList.get(position);
        // TextUtils.equals treats two nulls as equal and is safe with either null. When no current
        // store is set, no row is marked.
        if (StoreManager.getInstance().currentStore != null && TextUtils.equals(StoreManager
                .getInstance().currentStore.storeId, storeInfo.storeId)) {
            //当前门店
            vh.currentTV.setVisibility(View.VISIBLE);
        }else {
            vh.currentTV.setVisibility(View.GONE);
        }

        vh.nameTV.setText(storeInfo.storeName);
        vh.addressTV.setText(storeInfo.storeAddress);

        vh.logoIV.setScaleType(ScalingUtils.ScaleType.FIT_XY);
        vh.logoIV.setImageUrl(storeInfo.venderLogo, imageSize, imageSize, R.drawable
                .product_default_small);

        // Codes 1, 2 and 4 each show a fixed tag text. Code 0 and any other value, such as 3, hide
        // the tag.
        switch (storeInfo.deliveryType) {
            case 0:
                vh.deliveryTV.setVisibility(View.GONE);
                break;
            case 1:
                vh.deliveryTV.setVisibility(View.VISIBLE);
                vh.deliveryTV.setText("仅配送");
                break;
            case 2:
                vh.deliveryTV.setVisibility(View.VISIBLE);
                vh.deliveryTV.setText("仅自提");
                break;
            case 4:
                vh.deliveryTV.setVisibility(View.VISIBLE);
                vh.deliveryTV.setText("代购");
                break;
            default:
                vh.deliveryTV.setVisibility(View.GONE);
                break;
        }

        // The label container is cleared first because a recycled row still holds the previous
        // store's labels. Without this, labels would pile up on every rebind.
        vh.laberLayout.removeAllViews();
        if (storeInfo.featurePhotos != null && !storeInfo.featurePhotos.isEmpty()) {
            for (int i = 0; i < storeInfo.featurePhotos.size(); i++) {
                RespStoreFeature feature = storeInfo.featurePhotos.get(i);
                TextView labelTV = new TextView(context);
                GradientDrawable bgDrawable = new GradientDrawable();
                // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a named color; any other value
                // from the server falls back to a default color for that part of the label.
                bgDrawable.setColor(parseColor(feature.backgroundColor, Color.TRANSPARENT));
                bgDrawable.setCornerRadius(DisplayUtils.dpToPx(context, 8));
                // The stroke width is 1 raw pixel, not 1dp, so the border stays one pixel thick on
                // every screen density.
                bgDrawable.setStroke(1, parseColor(feature.borderColor, Color.TRANSPARENT));
                labelTV.setBackgroundDrawable(bgDrawable);
                labelTV.setText(feature.text);
                // dpToPx already returns pixels, so the size is set with COMPLEX_UNIT_PX to avoid
                // scaling by density a second time.
                labelTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dpToPx(context, 11));
                labelTV.setGravity(Gravity.CENTER);
                labelTV.setMinWidth(DisplayUtils.dpToPx(context, 30));
                labelTV.setMinHeight(DisplayUtils.dpToPx(context, 16));
                labelTV.setHeight(DisplayUtils.dpToPx(context, 16));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams
                                .WRAP_CONTENT);
                layoutParams.setMargins(0, 0, DisplayUtils.dpToPx(context, 5), 0);
                labelTV.setLayoutParams(layoutParams);
                labelTV.setPadding(DisplayUtils.dpToPx(context, 8), 0, DisplayUtils.dpToPx
                        (context, 8), 0);
                // A missing or unparsable text color keeps the TextView's own default color
                // instead of falling back to transparent.
                labelTV.setTextColor(parseColor(feature.textColor, labelTV.getCurrentTextColor()));
                vh.laberLayout.addView(labelTV);
            }
        }

        return convertView;
    }

    /**
     * Returns fallback for a null or empty value, and for anything Color.parseColor rejects, whose
     * IllegalArgumentException is caught here as a RuntimeException. For example, "#FF0000" and
     * "red" both parse to opaque red, while "FF0000" without the '#' returns fallback.
     */
    private static int parseColor(String value, int fallback) {
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        try {
            return Color.parseColor(value);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static class ViewHolder {
        @Bind(R.id.store_logo_iv) NetImageView logoIV;
        @Bind(R.id.store_current_tv) TextView currentTV;
        @Bind(R.id.cart_store_name_tv) TextView nameTV;
        @Bind(R.id.store_address_tv) TextView addressTV;
        @Bind(R.id.cart_store_devivery_tv) TextView deliveryTV;
        @Bind(R.id.store_laber_layout) LinearLayout laberLayout;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Lists PoiItem places in a ListView in one of two modes, fixed at construction. In recommend mode
 * the first row gets an icon and an accent color, and every row shows its detail line. In the
 * other mode detail lines are hidden. The place matching AddrManager's current address, when that
 * address has no addressId, is moved to the top by setPoiItems and marked in getView using the
 * same test.
 */
package com.wm.priberix.pages.home.storeaddr.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.services.core.PoiItem;
import com.wm.priberix.R;
import com.wm.priberix.business.manager.AddrManager;
import com.priberix.address.util.AddrUtil;
import com.priberix.address.views.VerticalImageSpan;

import java.util.List;

public class SelectAddressLocateAdapter extends BaseAdapter {
    private Context context;
    private List<PoiItem> poiItems;
    /**
     * Fixed for the adapter's life; it decides both the row look and whether the selected place is
     * moved to the top.
     */
    private boolean recommendMode;

    public SelectAddressLocateAdapter(Context context, boolean recommendMode) {
        this.context = context;
        this.recommendMode = recommendMode;
    }

    /**
     * Reorders the given list in place before the redraw, so the caller's list object sees the
     * change.
     */
    public void setPoiItems(List<PoiItem> poiItems) {
        this.poiItems = poiItems;
        moveSelectedToTop();
        this.notifyDataSetChanged();
    }

    private void moveSelectedToTop() {
        if (poiItems != null && poiItems.size() > 0) {
            PoiItem selectedItem = null;
            for (PoiItem item : poiItems) {
                // A place counts as selected only outside recommend mode, when the current address
                // has no addressId and its poiId equals the item's; the first match wins.
                if (!recommendMode
                        && AddrManager.getInstance().currentAddress != null
                        && TextUtils.isEmpty(AddrManager.getInstance().currentAddress.addressId)
                        && TextUtils.equals(AddrManager.getInstance().currentAddress.poiId, item.getPoiId())) {
                    selectedItem = item;
                    break;
                }
            }

            if (selectedItem != null) {
                // Example: items A, B, C with C matching become C, A, B; the list must support
                // remove and add.
                poiItems.remove(selectedItem);
                poiItems.add(0, selectedItem);
            }
        }
    }

    @Override
    public int getCount() {
        return poiItems != null ? poiItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return poiItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.select_address_locate_item_view, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        final PoiItem item = poiItems.get(position);

        viewHolder.detailTV.setText(AddrUtil.getDisplayAddress(item.getProvinceName(), item.getCityName(), item.getAdName())
                + item.getSnippet());

        // Only row 0 is styled as the recommendation, whatever place sits there.
        if(recommendMode && position == 0){
            // Two leading spaces are used: the image span replaces the first character and the
            // second leaves a gap before the title. Example: title Mall gives six characters with
            // the icon at offset 0.
            SpannableString sp = new SpannableString("  "+ item.getTitle());
            sp.setSpan(new VerticalImageSpan(context, R.drawable.locate_address_recommend_icon),
                    0, 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.titleTV.setText(sp);
            viewHolder.titleTV.setTextColor(Color.parseColor("#FF680A"));
        } else{
            viewHolder.titleTV.setText(item.getTitle());
            viewHolder.titleTV.setTextColor(Color.parseColor("#222222"));
        }

        if (recommendMode) {
            viewHolder.detailTV.setVisibility(View.VISIBLE);
        } else {
            viewHolder.detailTV.setVisibility(View.GONE);
        }

        // Uses the same test as moveSelectedToTop, so the marked row is the one that was moved to
        // the top, provided the current address has not changed since setPoiItems.
        if (!recommendMode
                && AddrManager.getInstance().currentAddress != null
                && TextUtils.isEmpty(AddrManager.getInstance().currentAddress.addressId)
                && TextUtils.equals(AddrManager.getInstance().currentAddress.poiId, item.getPoiId())) {
            viewHolder.usedIV.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the marker's space in the row layout, unlike GONE.
            viewHolder.usedIV.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * ButterKnife.bind fills these fields through the matching _ViewBinding class.
     */
    static class ViewHolder {
        @BindView(R.id.locate_title_tv)
        TextView titleTV;
        @BindView(R.id.locate_detail_tv)
        TextView detailTV;
        @BindView(R.id.locate_used_iv)
        ImageView usedIV;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

}

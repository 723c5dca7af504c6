/*
 * Supplies rows for a list of nearby POIs in one of two modes fixed at construction. On the map
 * page the first row gets a recommendation icon and an orange title, and every row shows its
 * region and snippet. Off the map page the detail line is hidden. The POI matching the current
 * address is moved to the top and marked as used, but only when that address has no addressId.
 * setData runs this reordering before asking for a redraw.
 */
package com.priberix.address.adapter;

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

import com.priberix.address.R;
import com.priberix.address.preference.Addr;
import com.priberix.address.util.AddrUtil;
import com.priberix.address.views.VerticalImageSpan;
import com.priberix.map.common.bean.GAPoiItem;

import java.util.List;

/**
 * 定位城市选择地址适配器
 */
public class SelectAddressLocateAdapter extends BaseAdapter{

    private List<GAPoiItem> mPoiList;

    private Context mContext;

    /**
     * Replaced by the constructor argument, so the true default never reaches getView.
     */
    private boolean isInMap = true;

    static class ViewHolder {
        @BindView(R.id.locate_title_tv)
        TextView titleTV;
        @BindView(R.id.locate_detail_tv)
        TextView detailTV;
        @BindView(R.id.locate_used_iv)
        ImageView usedIV;

        public ViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }

    public SelectAddressLocateAdapter(Context ctx, boolean inMap){
        mContext = ctx;
        isInMap = inMap;
    }

    public void setData(List<GAPoiItem> list){
        mPoiList = list;
        // Reorders the caller's list in place before the redraw, so the caller sees the moved item
        // too.
        sortUsedAddress();

        notifyDataSetChanged();
    }

    /**
     * 不在地图页时，将与当前地址poiId相同的地址放到列表第一个显示
     */
    private void sortUsedAddress(){
        if (mPoiList != null && mPoiList.size() > 0){
            GAPoiItem usedPoi = null;
            // The Addr checks do not depend on the loop item, so only the poiId comparison varies;
            // the loop stops at the first match.
            for (GAPoiItem poiItem : mPoiList){
                //不在地图页面-当前地址没有addressId-poiId相同
                if (!isInMap
                        && Addr.getInstance().mAddr != null
                        && TextUtils.isEmpty(Addr.getInstance().mAddr.addressId)
                        && TextUtils.equals(Addr.getInstance().mAddr.poiId, poiItem.getPoiId())){
                    usedPoi = poiItem;
                    break;
                }
            }

            if (usedPoi != null){
                // Moves the match to the front: with A, B, C where C matches, the list becomes C,
                // A, B; in map mode nothing matches, so the order stays.
                mPoiList.remove(usedPoi);
                mPoiList.add(0, usedPoi);
            }
        }
    }

    @Override
    public int getCount() {
        return mPoiList != null ? mPoiList.size() : 0;
    }

    @Override
    public GAPoiItem getItem(int position) {
        return mPoiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.select_address_locate_item_view, null);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        }

        GAPoiItem poiItem = mPoiList.get(position);
        String addrPart = AddrUtil.getDisplayAddress(
                poiItem.getProvinceName(),
                poiItem.getCityName(),
                poiItem.getDistrictName()
        );
        holder.detailTV.setText(String.format("%s%s", addrPart, poiItem.getSnippet()));

        if (isInMap && position == 0) {
            // The two leading spaces leave room for the image: the span draws the icon in place of
            // character 0, and character 1 stays as a gap before the title.
            SpannableString spannableText = new SpannableString("  " + poiItem.getTitle());
            spannableText.setSpan(new VerticalImageSpan(mContext, R.drawable.address_locate_recommend_icon), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.titleTV.setText(spannableText);
            holder.titleTV.setTextColor(Color.parseColor("#FF680A"));
        } else {
            // Other rows reset title text and color, which a recycled row needs after it was shown
            // as row 0.
            holder.titleTV.setText(poiItem.getTitle());
            holder.titleTV.setTextColor(Color.parseColor("#222222"));
        }

        if (isInMap) {
            //地图页-显示详细地址
            holder.detailTV.setVisibility(View.VISIBLE);
        } else {
            //非地图页-不显示详细地址
            holder.detailTV.setVisibility(View.GONE);
        }

        //地图页面不需要显示常用标示
        if (!isInMap && Addr.getInstance().mAddr != null && TextUtils.isEmpty(Addr.getInstance().mAddr.addressId)
                && TextUtils.equals(Addr.getInstance().mAddr.poiId, poiItem.getPoiId())){
            // Uses the same test as sortUsedAddress, so the first marked row is the one moved to
            // the top; INVISIBLE keeps the icon's layout space.
            holder.usedIV.setVisibility(View.VISIBLE);
        } else {
            holder.usedIV.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}

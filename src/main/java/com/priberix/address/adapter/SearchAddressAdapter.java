/*
 * Supplies rows for the search-suggestion list built from map POI results. setData stores the
 * keyword together with the results. getView bolds and colors the first place the keyword appears
 * in each title, then shows a region prefix followed by the POI snippet below it.
 */
package com.priberix.address.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.address.R;
import com.priberix.address.util.AddrUtil;
import com.priberix.map.common.bean.GAPoiItem;

import java.util.List;

/**
 * 新增地址-搜索地址联想列表适配器
 */
public class SearchAddressAdapter extends BaseAdapter{

    private List<GAPoiItem> mPoiItemList;

    private Context mContext;

    /**
     * The search text to highlight; null or empty turns highlighting off.
     */
    private String keywords;

    static class ViewHolder {
        @BindView(R.id.address_poi_title_tv)
        TextView titleTV;
        @BindView(R.id.address_poi_snippet_tv)
        TextView snippetTV;

        public ViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }

    public SearchAddressAdapter(Context ctx){
        mContext = ctx;
    }

    public void setData(String keywords, List<GAPoiItem> list){
        mPoiItemList = list;
        this.keywords = keywords;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPoiItemList != null ? mPoiItemList.size() : 0;
    }

    @Override
    public GAPoiItem getItem(int position) {
        return mPoiItemList.get(position);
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
            convertView = View.inflate(mContext, R.layout.search_address_item_view, null);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        }

        GAPoiItem poiItem = getItem(position);

        if (!TextUtils.isEmpty(keywords)){
            // Only the first occurrence is styled; for the title Central Park Gate and the keyword
            // Park, index is 8 and the spans cover characters 8 to 12.
            int index = poiItem.getTitle().indexOf(keywords);
            // A keyword that is not in the title leaves the plain title, as does an empty keyword.
            if (index >= 0){
                // The #222222 color and the bold style cover the same match range.
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#222222"));
                SpannableString blueStr = new SpannableString(poiItem.getTitle());
                blueStr.setSpan(blueSpan, index, index+keywords.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//列表高亮
                blueStr.setSpan(new StyleSpan(Typeface.BOLD), index, index+keywords.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.titleTV.setText(blueStr);
            } else {
                holder.titleTV.setText(poiItem.getTitle());
            }
        } else {
            holder.titleTV.setText(poiItem.getTitle());
        }

        // AddrUtil builds the region prefix from province, city and district, and the line below
        // joins it to the snippet with no separator.
        String addrPart = AddrUtil.getDisplayAddress(
                poiItem.getProvinceName(),
                poiItem.getCityName(),
                poiItem.getDistrictName()
        );
        holder.snippetTV.setText(String.format("%s%s", addrPart, poiItem.getSnippet()));

        return convertView;
    }
}

/*
 * Lists map search results (PoiItem) in a ListView and makes bold and colors the first place the
 * search keyword appears in each title. updateResults stores the keyword and the results together
 * and asks for a redraw, so getView highlights against the keyword that produced the current list.
 * The second line joins province, city and district with the item's snippet.
 */
package com.wm.priberix.pages.home.storeaddr.adapter;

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

import com.amap.api.services.core.PoiItem;
import com.wm.priberix.R;
import com.priberix.address.util.AddrUtil;

import java.util.List;

public class SearchAddressAdapter extends BaseAdapter {
    private Context context;
    private List<PoiItem> items;
    /**
     * May be null or empty, in which case titles are shown plain.
     */
    private String keyword;

    public SearchAddressAdapter(Context context) {
        this.context = context;
    }

    public void updateResults(String keyword, List<PoiItem> items) {
        this.items = items;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchAddressAdapter.ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.search_address_item_view, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        final PoiItem item = (PoiItem) getItem(position);

        if(!TextUtils.isEmpty(keyword)){
            // indexOf finds only the first match and is case-sensitive; a title without the
            // keyword falls back to plain text. Example: title Central Park Mall and keyword Park
            // give index 8, so both spans cover 8 to 12.
            int index = item.getTitle().indexOf(keyword);
            if(index >= 0){
                ForegroundColorSpan titleColorSpan = new ForegroundColorSpan(Color.parseColor("#222222"));
                SpannableString highlightKeyword = new SpannableString(item.getTitle());
                // Exclusive bounds keep the spans from growing if text is inserted at either edge.
                highlightKeyword.setSpan(titleColorSpan, index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                highlightKeyword.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        index,
                        index + keyword.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.titleTV.setText(highlightKeyword);
            } else{
                viewHolder.titleTV.setText(item.getTitle());
            }
        } else{
            viewHolder.titleTV.setText(item.getTitle());
        }

        // The snippet is appended directly after the AddrUtil display string, with no separator.
        viewHolder.snippetTV.setText(AddrUtil.getDisplayAddress(item.getProvinceName(), item.getCityName(), item.getAdName()) + item.getSnippet());
        return convertView;
    }

    /**
     * ButterKnife.bind fills these fields through the matching _ViewBinding class.
     */
    static class ViewHolder {
        @BindView(R.id.address_poi_title_tv)
        TextView titleTV;
        @BindView(R.id.address_poi_snippet_tv)
        TextView snippetTV;

        public ViewHolder(View v) {
           ButterKnife.bind(this, v);
        }
    }
}

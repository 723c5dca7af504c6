/*
 * Supplies city rows to a list widget. Each row comes from a recycled or newly inflated layout,
 * and its views are kept in a ViewHolder stored as the row's tag. setCityList sets both the cities
 * and the name of the row that is highlighted as current.
 */
package com.wm.priberix.pages.home.storeaddr.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.storeaddr.RespCity;

import java.util.List;

public class SelectCityAdapter extends BaseAdapter {
    
    private Context context;
    
    private List<RespCity> cities;
    
    private String currentCityName;

    public SelectCityAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the cities; the one named currentCityName is marked as current.
     */
    public void setCityList(List<RespCity> cities, String currentCityName) {
        this.cities = cities;
        this.currentCityName = currentCityName;
        // The host list redraws so that the new cities and the new highlight take effect.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before setCityList the count is zero, so no row is requested.
        if (cities != null) {
            return cities.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        ViewHolder holder;
        // A recycled row already carries its holder as its tag, so only new rows are inflated and
        // tagged.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.select_city_item_view, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        RespCity item = cities.get(position);
        holder.nameTV.setText(item.cityName);
        // TextUtils.equals also matches when both names are null. Both branches set visibility and
        // colour because a recycled row keeps whatever its previous city set. INVISIBLE keeps the
        // marker's space.
        if (TextUtils.equals(currentCityName, item.cityName)) {
            holder.currentView.setVisibility(View.VISIBLE);
            holder.nameTV.setTextColor(Color.parseColor("#f46c18"));
        } else {
            holder.currentView.setVisibility(View.INVISIBLE);
            holder.nameTV.setTextColor(Color.parseColor("#36383f"));
        }
        return convertView;
    }
    
    class ViewHolder {
        
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
        
        @BindView(R.id.city_current_view)
        View currentView;
        
        @BindView(R.id.city_name_tv)
        TextView nameTV;
        
    }

}

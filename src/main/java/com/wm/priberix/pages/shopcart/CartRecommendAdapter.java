/*
 * Feeds recommended wares to a list, one row per entry, showing the ware image and either an add
 * icon or the quantity already in the cart. Rows are recycled through a ViewHolder kept as the row
 * view's tag. The in-cart quantity is read from CartCountManager by the ware's sku each time a row
 * is drawn.
 */
package com.wm.priberix.pages.shopcart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.cart.RespCartRecommendWare;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.http.NetImageView.NetImageType;
import com.wm.priberix.business.http.NetImageView;

import java.util.List;

/**
 * 购物车推荐商品列表adapter
 * 
 */
public class CartRecommendAdapter extends BaseAdapter {

    private Context context;

    private List<RespCartRecommendWare> wares;

    public CartRecommendAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list and asks attached views to redraw; null gives getCount of 0, so no
     * rows are built.
     */
    public void setWares(List<RespCartRecommendWare> wares) {
        this.wares = wares;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return wares != null ? wares.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No null check here: this relies on position being below getCount, which is 0 while wares
        // is null.
        return wares.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a different ware after setWares reorders
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in its tag; a new row is inflated and
        // tagged once, so later reuse skips the id lookups.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.item_cart_recommend_ware, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        RespCartRecommendWare ware = wares.get(position);
        viewHolder.wareIV.setImageUrl(ware.imgUrl, HttpManager.getImageLoader(), NetImageType.DEFAULT_SQUARE_150);
        
        // The count is read on every bind, so notifyDataSetChanged after counts change is enough
        // to update rows. For example, a count of 2 hides the add icon and shows "2", and a count
        // of 0 shows the add icon and hides the number.
        int count = CartCountManager.getInstance(context).getCount(ware.sku);
        if (count != 0) {
            viewHolder.addIV.setVisibility(View.GONE);
            viewHolder.countTV.setVisibility(View.VISIBLE);
            viewHolder.countTV.setText(String.valueOf(count));
        }
        else {
            viewHolder.addIV.setVisibility(View.VISIBLE);
            viewHolder.countTV.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds one row's views, bound by ButterKnife from the row passed to the constructor.
     */
    class ViewHolder {
        @Bind(R.id.recommend_ware_iv)
        NetImageView wareIV;

        @Bind(R.id.recommend_add_iv)
        ImageView addIV;

        @Bind(R.id.recommend_count_tv)
        TextView countTV;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}

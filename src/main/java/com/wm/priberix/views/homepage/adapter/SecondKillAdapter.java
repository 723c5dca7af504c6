/*
 * Binds IndexConfigPo entries as HomePageListItemViewChild cells, all 110 by 210 dp. When moreText
 * is non-empty, one SecondKillMoreView tile is appended after them. getItemCount and
 * getItemViewType together decide whether that extra tile exists and where it sits.
 */
package com.wm.priberix.views.homepage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.views.homepage.HomePageListItemViewChild;
import com.wm.priberix.views.homepage.views.SecondKillMoreView;
import com.wm.priberix.views.recyclerview.FixedViewHolder;

import java.util.List;

public class SecondKillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private String title;
    private List<IndexConfigPo> items;
    private BusinessInfo businessInfo;
    private String moreText;
    private ViewGroup.LayoutParams itemLayoutParams;

    public SecondKillAdapter(Context context) {
        this.context = context;

        // The fixed size is converted from dp once, and the same LayoutParams object goes to every
        // cell.
        int w = AndroidUtil.dp2px(context, 110);
        int h = AndroidUtil.dp2px(context, 210);
        itemLayoutParams = new ViewGroup.LayoutParams(w, h);
    }

    public void setData(String title, List<IndexConfigPo> items, BusinessInfo businessInfo, String moreText) {
        this.title = title;
        this.items = items;
        this.businessInfo = businessInfo;
        this.moreText = moreText;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Views are built from the context passed to the constructor, not from the parent's
        // context.
        if (viewType == 1) {
            return new FixedViewHolder(new SecondKillMoreView(context));
        } else {
            return new FixedViewHolder(new HomePageListItemViewChild(context));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            SecondKillMoreView itemView = (SecondKillMoreView) holder.itemView;
            itemView.setLayoutParams(itemLayoutParams);
            // The extra tile is bound with the first item, so it needs a non-empty list.
            itemView.setData(items.get(0), businessInfo, moreText);
        } else {
            HomePageListItemViewChild itemView = (HomePageListItemViewChild) holder.itemView;
            itemView.setLayoutParams(itemLayoutParams);
            itemView.setData(title, items.get(position), businessInfo);
            // The background is cleared on each bind so a reused cell never keeps an earlier one.
            itemView.setBackground(null);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 4 items with a non-empty moreText give 5 rows; with an empty moreText, only the
        // 4 items.
        return items == null ? 0 : items.size() + (TextUtils.isEmpty(moreText) ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the slot just past the last item is the extra tile; with an empty moreText,
        // getItemCount never reaches that position, so type 1 never appears.
        if (position == items.size()) {
            return 1;
        } else {
            return 0;
        }
    }
}

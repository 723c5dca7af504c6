/*
 * Feeds a RecyclerView of home-page child items, each shown as a HomePageListItemViewChild.
 * setData stores the source tag, item list and business info and triggers a full rebind. On each
 * bind, onBindViewHolder picks a fixed or screen-derived size from the item's numeric type and
 * chooses a background. Sizes are written into a single shared LayoutParams object, so every bind
 * overwrites the values the previous one set.
 */
package com.wm.priberix.views.homepage.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.views.homepage.HomePageListItemViewChild;
import com.wm.priberix.views.recyclerview.FixedViewHolder;

import java.util.List;

public class HomePageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<IndexConfigPo> items;
    private BusinessInfo businessInfo;
    /**
     * Static, so the one-dp pixel size is computed by the first adapter created and reused by
     * later instances.
     */
    private static int oneDp;
    private ViewGroup.LayoutParams layoutParams;
    private int screenWidth;
    private String source;

    public HomePageListAdapter(Context context) {
        this.context = context;
        // This one instance is handed to every bound item view and mutated in getItemLayoutParams.
        layoutParams = new ViewGroup.LayoutParams(-2, -2);
        this.screenWidth = AndroidUtil.getScreenWidth(context);
        if (oneDp == 0) {
            oneDp = AndroidUtil.dp2px(context, 1);
        }
    }

    public void setData(String source, List<IndexConfigPo> items, BusinessInfo businessInfo) {
        this.source = source;
        this.items = items;
        this.businessInfo = businessInfo;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FixedViewHolder(new HomePageListItemViewChild(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IndexConfigPo item = items.get(position);
        HomePageListItemViewChild itemView = (HomePageListItemViewChild) holder.itemView;
        itemView.setLayoutParams(getItemLayoutParams(item.type));
        itemView.setData(source, item, businessInfo);
        // The three sized types get no background; every other type gets the standard child
        // background drawable.
        if (item.type == 26 || item.type == 84 || item.type == 62) {
            itemView.setBackground(null);
        } else {
            itemView.setBackgroundResource(R.drawable.home_page_list_item_child_bg);
        }
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * Types 26 and 84 take a width from ScreenDimens and derive the height from a fixed aspect
     * ratio; type 62 uses a fixed 110 by 214 dp size. Any other type leaves width and height at 0.
     */
    private ViewGroup.LayoutParams getItemLayoutParams(int viewType) {

        int width = 0;
        int height = 0;

        switch (viewType) {
            case 26:
                width = ScreenDimens.getInstance().getWidthDivided(30, 3f);
                height = scaleByRatio(125, 230, width);
                break;
            case 62:
                width = AndroidUtil.dp2px(context, 110);
                height = AndroidUtil.dp2px(context, 214);
                break;
            case 84:
                width = ScreenDimens.getInstance().getWidthDivided(20, 3.6f);
                height = scaleByRatio(95, 170, width);
                break;
            default:
                break;
        }

        layoutParams.width = width;
        layoutParams.height = height;
        return layoutParams;
    }

    /**
     * Returns width * dst / src, truncated toward zero. For type 84, a width of 200 gives 170 *
     * 200 / 95 = 357.89, so 357.
     */
    protected int scaleByRatio(int src, int dst, int width) {
        return Double.valueOf(dst * Double.valueOf(width) / src).intValue();
    }

}

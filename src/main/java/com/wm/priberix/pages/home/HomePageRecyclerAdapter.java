/*
 * Turns the home page floor configurations into RecyclerView rows. getItemViewType chooses a view
 * type per position, onCreateViewHolder builds the matching floor view and wraps it in a
 * FixedViewHolder, and onBindViewHolder passes parent settings down to the sub configs before
 * calling setData with businessInfo. Rows with a nonzero positionLimit are sent to view type 16,
 * whatever their config type.
 */
package com.wm.priberix.pages.home;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.utils.DMLog;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.views.homepage.HomePageListItemBannerCustomFloor;
import com.wm.priberix.views.homepage.HomePageListItemBannerMoreFloor;
import com.wm.priberix.views.homepage.HomePageListItemBannerSingleFloor;
import com.wm.priberix.views.homepage.HomePageListItemCarouselTextFloor;
import com.wm.priberix.views.homepage.HomePageListItemContentDoubleFloor;
import com.wm.priberix.views.homepage.HomePageListItemContentSingleFloor;
import com.wm.priberix.views.homepage.HomePageListItemCountDownFloor;
import com.wm.priberix.views.homepage.HomePageListItemEmptyFloor;
import com.wm.priberix.views.homepage.HomePageListItemHorizontal2NActivityFloor;
import com.wm.priberix.views.homepage.HomePageListItemHorizontal2NGoodsFloor;
import com.wm.priberix.views.homepage.HomePageListItemHorizontal3ActivityFloor;
import com.wm.priberix.views.homepage.HomePageListItemHorizontal3NGoodsFloor;
import com.wm.priberix.views.homepage.HomePageListItemHorizontal3NNewFloor;
import com.wm.priberix.views.homepage.HomePageListItemHorizontal3NOldFloor;
import com.wm.priberix.views.homepage.HomePageListItemHotLabelFloor;
import com.wm.priberix.views.homepage.HomePageListItemL1R2D2NActivityFloor;
import com.wm.priberix.views.homepage.HomePageListItemL1R3ActivityFloor;
import com.wm.priberix.views.homepage.HomePageListItemL1RU1D2ActivityFloor;
import com.wm.priberix.views.homepage.HomePageListItemL2R1ActivityFloor;
import com.wm.priberix.views.homepage.HomePageListItemL2R2ActivityFloor;
import com.wm.priberix.views.homepage.HomePageListItemNearStoreView;
import com.wm.priberix.views.homepage.HomePageListItemOneNFloor;
import com.wm.priberix.views.homepage.HomePageListItemOneNNewFloor;
import com.wm.priberix.views.homepage.HomePageListItemQuickEntryFloor;
import com.wm.priberix.views.homepage.HomePageListItemScrollSecondKillFloor;
import com.wm.priberix.views.homepage.HomePageListItemSearchView;
import com.wm.priberix.views.homepage.HomePageListItemTextFloor;
import com.wm.priberix.views.homepage.HomePageListItemThemeRecommendFloor;
import com.wm.priberix.views.homepage.HomePageListItemU1D3ActivityFloor;
import com.wm.priberix.views.homepage.HomePageListItemU2D8ActivityFloor;
import com.wm.priberix.views.homepage.HomePageListItemU3DNActivityFloor;
import com.wm.priberix.views.homepage.HomePageListItemVideoAdvertFloor;
import com.wm.priberix.views.homepage.HomePageListItemVideoContentFloor;
import com.wm.priberix.views.homepage.HomePageListItemView;
import com.wm.priberix.views.recyclerview.FixedViewHolder;

import java.util.List;

/**
 * RecyclerView counterpart of the list adapter; it handles fewer floor types, and any view type it
 * does not list falls back to an empty floor.
 */
public class HomePageRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * Log tag used when each row is bound.
     */
    private static final String TAG = HomePageRecyclerAdapter.class.getSimpleName();

    /**
     * Holds the most recently created scroll second kill floor; it is replaced whenever another
     * view of type 26 is created.
     */
    private HomePageListItemScrollSecondKillFloor scrollSecondKillFloor;
    private Context context;
    /**
     * Read by getItemCount, getItemViewType and onBindViewHolder; a null list reports zero items.
     */
    private List<IndexConfigPo> configList;
    private BusinessInfo businessInfo;
    @Override
    public int getItemCount() {
        return configList == null ? 0 : configList.size();
    }
    
    /**
     * Called only when RecyclerView needs a new holder for a view type; the view class depends
     * only on itemViewType, so the config at the position plays no part here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemViewType) {
        HomePageListItemView itemView;

        switch (itemViewType) {
            case 4:
                itemView = new HomePageListItemL1R2D2NActivityFloor(context);
                break;
            case 13:
                itemView = new HomePageListItemL2R2ActivityFloor(context);
                break;
            case 12:
                itemView = new HomePageListItemL2R1ActivityFloor(context);
                break;
            case 14:
                itemView = new HomePageListItemL1R3ActivityFloor(context);
                break;
            case 18:
                itemView = new HomePageListItemL1RU1D2ActivityFloor(context);
                break;
            case 19:
                itemView = new HomePageListItemU1D3ActivityFloor(context);
                break;
            // View type 15 always builds the U2D8 floor here. The theme recommend floor gets its
            // own type 16, which getItemViewType returns for a nonzero positionLimit, so recycling
            // never mixes the two classes.
            case 15:
                    itemView = new HomePageListItemU2D8ActivityFloor(context);
                break;
            case 16:
                itemView = new HomePageListItemThemeRecommendFloor(context);
                break;
            case 5:
                itemView = new HomePageListItemU3DNActivityFloor(context);
                break;
            case 6:
                itemView = new HomePageListItemBannerSingleFloor(context);
                break;
            case 2:
                itemView = new HomePageListItemBannerMoreFloor(context);
                break;
            case 3:
                itemView = new HomePageListItemQuickEntryFloor(context);
                break;
            // View types 7, 9 and 35 share one goods floor class, as do 1 and 22 below.
            case 7:
            case 9:
            case 35:
                itemView = new HomePageListItemHorizontal3NGoodsFloor(context);
                break;
            case 8:
                itemView = new HomePageListItemHorizontal3NNewFloor(context);
                break;
            case 10:
                itemView = new HomePageListItemHorizontal2NGoodsFloor(context);
                break;
            case 11:
                itemView = new HomePageListItemHorizontal2NActivityFloor(context);
                break;
            case 1:
            case 22:
                itemView = new HomePageListItemHorizontal3NOldFloor(context);
                break;
            case 20:
                itemView = new HomePageListItemSearchView(context);
                break;
            case 21:
                itemView = new HomePageListItemHorizontal3ActivityFloor(context);
                break;
            case 17:
                itemView = new HomePageListItemCarouselTextFloor(context);
                break;
            case 23:
                itemView = new HomePageListItemHotLabelFloor(context);
                break;
            case 24:
                itemView = new HomePageListItemBannerCustomFloor(context);
                break;
            case 25:
                itemView = new HomePageListItemNearStoreView(context);
                break;
            // Creating this floor also stores it in scrollSecondKillFloor, keeping a reference to
            // the newest instance only.
            case 26: 
                scrollSecondKillFloor = new HomePageListItemScrollSecondKillFloor(context);
                itemView = scrollSecondKillFloor;
                break;
            case 27:
                itemView = new HomePageListItemOneNFloor(context);
                break;
            case 28:
                itemView = new HomePageListItemTextFloor(context);
                break;
            case 29:
                itemView = new HomePageListItemVideoContentFloor(context);
                break;
            case 30:
                itemView = new HomePageListItemContentDoubleFloor(context);
                break;
            case 31:
                itemView = new HomePageListItemContentSingleFloor(context);
                break;
            case 32:
                itemView = new HomePageListItemOneNNewFloor(context);
                break;
            case 33:
                itemView = new HomePageListItemCountDownFloor(context);
                break;
            case 34:
                itemView = new HomePageListItemVideoAdvertFloor(context);
                break;
            // View types not listed, such as the higher ones the list adapter handles, produce an
            // empty floor.
            default:
                itemView = new HomePageListItemEmptyFloor(context);
                break;
        }

        return new FixedViewHolder(itemView);
    }
    
    /**
     * Like the list adapter, each bind copies orderNo and groupFeature from the row's config onto
     * its sub configs and marks them as second floor. A null subConfigList throws here. The
     * holder's itemView must implement HomePageListItemView for the cast below, which holds for
     * every view built in onCreateViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        IndexConfigPo config = configList.get(position);
        final int subSize = config.subConfigList.size();
        config.orderParentNo = config.orderNo;
        for (int i = 0; i < subSize; i++) {
            IndexConfigPo subConfig = config.subConfigList.get(i);
            subConfig.groupFeature = config.groupFeature;
            subConfig.orderParentNo = config.orderNo;
            subConfig.isSecondFloor = true;
        }
        HomePageListItemView itemView = (HomePageListItemView) viewHolder.itemView;
        DMLog.d(TAG, "type===>" + config.type);
        itemView.setData(businessInfo, config);

    }
    
    /**
     * The positionLimit check comes first. Example: a config of any type with positionLimit 3
     * returns 16 and gets a theme recommend floor, while positionLimit 0 uses the type mapped by
     * HomePageViewType.
     */
    @Override
    public int getItemViewType(int position) {
        IndexConfigPo config = configList.get(position);
        if (config.positionLimit != 0){
            return 16;
        }
        return HomePageViewType.getViewType(configList.get(position).type);
    }
    
    /**
     * The id is the position, so it changes whenever rows shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}

/*
 * Builds the home page's ListView rows from a list of floor configurations and creates a matching
 * floor view for each row. replaceData and addConfigs pass incoming configs through
 * addFilteredConfigs, which splits some floor types into several rows with splitIntoPages before
 * storing them in configList. getItemViewType maps each row's type through HomePageViewType, and
 * getView uses that view type to pick the floor class to build, then binds it with the shared
 * businessInfo. Some created floor views are kept in fields so that pauseFloors and stopFloors can
 * control them from outside the list.
 */
package com.wm.priberix.pages.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.views.homepage.HomePageListItemAlwaysBuyFloor;
import com.wm.priberix.views.homepage.HomePageListItemArticleCategoryFloor;
import com.wm.priberix.views.homepage.HomePageListItemArticleContentFloor;
import com.wm.priberix.views.homepage.HomePageListItemBannerCustomFloor;
import com.wm.priberix.views.homepage.HomePageListItemBannerLiveFloor;
import com.wm.priberix.views.homepage.HomePageListItemBannerMoreFloor;
import com.wm.priberix.views.homepage.HomePageListItemBannerSingleFloor;
import com.wm.priberix.views.homepage.HomePageListItemBrandRecommendFloor;
import com.wm.priberix.views.homepage.HomePageListItemCarouselTextFloor;
import com.wm.priberix.views.homepage.HomePageListItemContentDoubleFloor;
import com.wm.priberix.views.homepage.HomePageListItemContentSingleFloor;
import com.wm.priberix.views.homepage.HomePageListItemCountDownFloor;
import com.wm.priberix.views.homepage.HomePageListItemElecPosterFloor;
import com.wm.priberix.views.homepage.HomePageListItemEmptyFloor;
import com.wm.priberix.views.homepage.HomePageListItemFreshTrialFloor;
import com.wm.priberix.views.homepage.HomePageListItemHorizontal2NActivityFloor;
import com.wm.priberix.views.homepage.HomePageListItemHorizontal2NGoodsFloor;
import com.wm.priberix.views.homepage.HomePageListItemHorizontal3ActivityFloor;
import com.wm.priberix.views.homepage.HomePageListItemHorizontal3NGoodsFloor;
import com.wm.priberix.views.homepage.HomePageListItemHorizontal3NNewFloor;
import com.wm.priberix.views.homepage.HomePageListItemHorizontal3NOldFloor;
import com.wm.priberix.views.homepage.HomePageListItemHorizontalScrollFloor;
import com.wm.priberix.views.homepage.HomePageListItemHotLabelFloor;
import com.wm.priberix.views.homepage.HomePageListItemL1R2D2NActivityFloor;
import com.wm.priberix.views.homepage.HomePageListItemL1R3ActivityFloor;
import com.wm.priberix.views.homepage.HomePageListItemL1RU1D2ActivityFloor;
import com.wm.priberix.views.homepage.HomePageListItemL2R1ActivityFloor;
import com.wm.priberix.views.homepage.HomePageListItemL2R2ActivityFloor;
import com.wm.priberix.views.homepage.HomePageListItemNavigationFloor;
import com.wm.priberix.views.homepage.HomePageListItemNearStoreView;
import com.wm.priberix.views.homepage.HomePageListItemNearbyCouponFloor;
import com.wm.priberix.views.homepage.HomePageListItemOfflineToOnlineFloor;
import com.wm.priberix.views.homepage.HomePageListItemOneNFloor;
import com.wm.priberix.views.homepage.HomePageListItemOneNNewFloor;
import com.wm.priberix.views.homepage.HomePageListItemPopLessStoreFloor;
import com.wm.priberix.views.homepage.HomePageListItemPopMoreStoreFloor;
import com.wm.priberix.views.homepage.HomePageListItemQuickEntryFloor;
import com.wm.priberix.views.homepage.HomePageListItemRecommendTopicFloor;
import com.wm.priberix.views.homepage.HomePageListItemSceneChangeFloor;
import com.wm.priberix.views.homepage.HomePageListItemScrollSecondKillFloor;
import com.wm.priberix.views.homepage.HomePageListItemSearchView;
import com.wm.priberix.views.homepage.HomePageListItemStoreCouponFloor;
import com.wm.priberix.views.homepage.HomePageListItemStorePickFloor;
import com.wm.priberix.views.homepage.HomePageListItemStoreSecondKillFloor;
import com.wm.priberix.views.homepage.HomePageListItemTextFloor;
import com.wm.priberix.views.homepage.HomePageListItemThemeRecommendFloor;
import com.wm.priberix.views.homepage.HomePageListItemU1D3ActivityFloor;
import com.wm.priberix.views.homepage.HomePageListItemU2D8ActivityFloor;
import com.wm.priberix.views.homepage.HomePageListItemU3DNActivityFloor;
import com.wm.priberix.views.homepage.HomePageListItemVerticalRollKillFloor;
import com.wm.priberix.views.homepage.HomePageListItemVideoAdvertFloor;
import com.wm.priberix.views.homepage.HomePageListItemVideoContentFloor;
import com.wm.priberix.views.homepage.HomePageListItemView;
import com.wm.priberix.views.homepage.HomePageListItemVoteFloor;
import com.wm.priberix.views.homepage.HomePageRowThreeNTitleFloor;
import com.wm.priberix.views.homepage.HomePageThreeOrFourCardFloor;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Row views are created lazily in getView and reused by the ListView through convertView, so a
 * floor view may later be bound to a different config of the same view type.
 */
public class HomePageListAdapter extends BaseAdapter {
    
    /**
     * Holds the most recently created floor of this kind, so pauseFloors and stopFloors reach only
     * that one instance; this field and the ones below stay null until getView has created a view
     * of their kind.
     */
    private HomePageListItemScrollSecondKillFloor scrollSecondKillFloor;
    private HomePageListItemVoteFloor voteFloor;
    private HomePageListItemPopMoreStoreFloor popMoreStoreFloor;
    private HomePageListItemBannerMoreFloor bannerMoreFloor;
    private HomePageListItemNavigationFloor navigationFloor;
    private HomePageListItemBannerLiveFloor bannerLiveFloor;
    private HomePageListItemVerticalRollKillFloor verticalRollKillFloor;
    /**
     * Used only to construct the row views in getView.
     */
    private Context context;
    /**
     * Rows after splitting, so one incoming config can take several positions here; getCount,
     * getConfig and getView all index into this list.
     */
    private List<IndexConfigPo> configList;
    /**
     * Passed to every setData call; only replaceData assigns it, so addConfigs keeps whatever
     * value the last replace set.
     */
    private BusinessInfo businessInfo;
    
    public HomePageListAdapter(Context context) {
        this.context = context;
        configList = new ArrayList<>();
    }
    
    /**
     * Full refresh: the old rows are dropped before the new ones are filtered in, so the list
     * never mixes data from two loads.
     */
    public void replaceData(BusinessInfo businessInfo, List<IndexConfigPo> list) {
        this.businessInfo = businessInfo;
        configList.clear();
        addFilteredConfigs(list);
        notifyDataSetChanged();
    }
    
    /**
     * Appends after the existing rows without clearing them, for example for a further page of
     * floors; businessInfo is left unchanged.
     */
    public void addConfigs(List<IndexConfigPo> list) {
        addFilteredConfigs(list);
        notifyDataSetChanged();
    }
    
    /**
     * A null or empty input adds nothing, but the caller still notifies the list afterwards. Type
     * 28 is split only when it has more than 6 sub items; with 6 or fewer it is added whole
     * through the else branch. Types 72 and 66 are always sent to splitIntoPages with a page size
     * of 1, so each of their sub items becomes its own row.
     */
    private void addFilteredConfigs(List<IndexConfigPo> configs) {
        if (null != configs && !configs.isEmpty()) {
            for (IndexConfigPo config : configs) {
                // some floor types are split into several rows
                if (config.type == 28 && config.subConfigList.size() > 6) {
                    this.splitIntoPages(config, 6);
                } else if (config.type == 72) {
                    this.splitIntoPages(config, 1);
                } else if (config.type == 66) {
                    this.splitIntoPages(config, 1);
                } else {
                    configList.add(config);
                }
            }
        }
    }
    
    /**
     * Cuts config.subConfigList into consecutive pages of at most count items and adds one row per
     * page. A null or empty sub list adds no row at all, so such a config disappears from the
     * list.
     */
    private void splitIntoPages(IndexConfigPo config, int count) {
        List<IndexConfigPo> subConfigList = config.subConfigList;
        if (null != subConfigList && subConfigList.size() > 0) {
            // When the size equals count exactly, the original config is added without cloning,
            // because one page would hold everything anyway.
            if (subConfigList.size() == count) {
                refreshVoteTimes(config);
                configList.add(config);
            } else {
                // Ceiling division. Example: 14 items with count 6 gives (14 + 5) / 6 = 3 pages,
                // covering [0,6), [6,12) and [12,14); nextIndex is clamped to 14 for the last
                // page.
                int pageNum = (subConfigList.size() + count - 1) / count;
                for (int i = 0; i < pageNum; i++) {
                    int curNum = count;
                    int index = i * curNum;
                    int nextIndex = (i + 1) * curNum;
                    if (nextIndex > subConfigList.size()) {
                        nextIndex = subConfigList.size();
                    }
                    // Each page is a clone carrying only its own slice. If clone returns null,
                    // that page is skipped and its items do not appear.
                    IndexConfigPo newConfig = config.clone();
                    if (newConfig != null) {
                        // subList returns a view backed by the original list, so every page still
                        // reads from that list.
                        newConfig.subConfigList = subConfigList.subList(index, nextIndex);
                        // Only the first page keeps the group title and margin, so a split floor
                        // looks like one block with a single heading. Example: 3 pages give a
                        // titled first row and two untitled rows with margin 0.
                        if (i != 0 && config.groupFeature != null) {
                            newConfig.groupFeature.showTitle = false;
                            newConfig.groupFeature.margin = 0;
                        }
                        refreshVoteTimes(newConfig);
                        configList.add(newConfig);
                    }
                }
            }
        }
    }
    
    /**
     * Only type 66 is affected. Each sub item that has a voteAct gets systemTime set to the
     * current clock at the moment the data is added. splitIntoPages calls it for every page it
     * adds, and it does nothing when the sub list is null or empty.
     */
    public void refreshVoteTimes(IndexConfigPo config) {
        if (config.type == 66) {
            List<IndexConfigPo> subConfigList = config.subConfigList;
            if (null == subConfigList || subConfigList.size() <= 0) {
                return;
            }
            for (IndexConfigPo item : subConfigList) {
                if (item.voteAct != null) {
                    item.voteAct.systemTime = System.currentTimeMillis();
                }
            }
        }
    }
    
    /**
     * Empties the rows and uses notifyDataSetInvalidated rather than notifyDataSetChanged, telling
     * the ListView the old data is no longer valid at all.
     */
    public void clearItems() {
        configList.clear();
        notifyDataSetInvalidated();
    }
    
    /**
     * Returns the live internal list, not a copy; changes made through it reach getView without
     * any notify call.
     */
    public List<IndexConfigPo> getConfigList() {
        return configList;
    }
    
    @Override
    public int getCount() {
        return configList != null ? configList.size() : 0;
    }
    
    /**
     * Returns the IndexConfigPo at the position, typed as Object as BaseAdapter requires.
     */
    @Override
    public Object getItem(int position) {
        return getConfig(position);
    }
    
    /**
     * The id is the position itself, so ids are not stable when rows are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    public IndexConfigPo getConfig(int position) {
        return null == configList ? null : configList.get(position);
    }
    
    /**
     * The ListView requires every value from getItemViewType to lie between 0 and 61 for this
     * count; a larger value from HomePageViewType would break view recycling.
     */
    @Override
    public int getViewTypeCount() {
        return 62;
    }
    
    /**
     * Returns 0 for an empty list; otherwise the row's config type is translated by
     * HomePageViewType, and several config types may share one view type.
     */
    @Override
    public int getItemViewType(int position) {
        if (configList == null || configList.isEmpty()) {
            return 0;
        } else {
            return HomePageViewType.getViewType(configList.get(position).type);
        }
    }
    
    /**
     * Before each bind, the row's orderNo and groupFeature are copied onto its sub configs, and
     * they are marked as second floor, so the child views see their parent's settings. This runs
     * on every call, including rebinding a recycled view.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        IndexConfigPo config = configList.get(position);
        // Throws if subConfigList is null, so each stored config must carry a non-null sub list,
        // even an empty one.
        final int subSize = config.subConfigList.size();
        config.orderParentNo = config.orderNo;
        for (int i = 0; i < subSize; i++) {
            IndexConfigPo subConfig = config.subConfigList.get(i);
            subConfig.groupFeature = config.groupFeature;
            subConfig.orderParentNo = config.orderNo;
            subConfig.isSecondFloor = true;
        }

        int itemViewType = getItemViewType(position);
        // A new view is built only when the ListView has nothing to recycle; otherwise convertView
        // already holds a view made earlier for the same view type.
        if (convertView == null) {
            switch (itemViewType) {
                case 4:
                    convertView = new HomePageListItemL1R2D2NActivityFloor(context);
                    break;
                case 13:
                    convertView = new HomePageListItemL2R2ActivityFloor(context);
                    break;
                case 12:
                    convertView = new HomePageListItemL2R1ActivityFloor(context);
                    break;
                case 14:
                    convertView = new HomePageListItemL1R3ActivityFloor(context);
                    break;
                case 18:
                    convertView = new HomePageListItemL1RU1D2ActivityFloor(context);
                    break;
                case 19:
                    convertView = new HomePageListItemU1D3ActivityFloor(context);
                    break;
                // View type 15 chooses between two floor classes by positionLimit: 0 builds the
                // U2D8 floor, any other value builds the theme recommend floor.
                case 15:
                    if (config.positionLimit == 0) {
                        convertView = new HomePageListItemU2D8ActivityFloor(context);
                    } else {
                        convertView = new HomePageListItemThemeRecommendFloor(context);
                    }
                    break;
                case 5:
                    convertView = new HomePageListItemU3DNActivityFloor(context);
                    break;
                case 6:
                    convertView = new HomePageListItemBannerSingleFloor(context);
                    break;
                // Creating the floor also stores it in bannerMoreFloor, replacing any earlier
                // instance, so pause and stop reach the newest one only.
                case 2:
                    bannerMoreFloor = new HomePageListItemBannerMoreFloor(context);
                    convertView = bannerMoreFloor;
                    break;
                case 3:
                    convertView = new HomePageListItemQuickEntryFloor(context);
                    break;
                // View types 7, 9 and 35 share one goods floor class; 1 and 22 below share
                // another.
                case 7:
                case 9:
                case 35:
                    convertView = new HomePageListItemHorizontal3NGoodsFloor(context);
                    break;
                case 8:
                    convertView = new HomePageListItemHorizontal3NNewFloor(context);
                    break;
                case 10:
                    convertView = new HomePageListItemHorizontal2NGoodsFloor(context);
                    break;
                case 11:
                    convertView = new HomePageListItemHorizontal2NActivityFloor(context);
                    break;
                case 1:
                case 22:
                    convertView = new HomePageListItemHorizontal3NOldFloor(context);
                    break;
                case 20:
                    convertView = new HomePageListItemSearchView(context);
                    break;
                case 21:
                    convertView = new HomePageListItemHorizontal3ActivityFloor(context);
                    break;
                case 17:
                    convertView = new HomePageListItemCarouselTextFloor(context);
                    break;
                case 23:
                    convertView = new HomePageListItemHotLabelFloor(context);
                    break;
                case 24:
                    convertView = new HomePageListItemBannerCustomFloor(context);
                    break;
                case 25:
                    convertView = new HomePageListItemNearStoreView(context);
                    break;
                case 26:
                    scrollSecondKillFloor = new HomePageListItemScrollSecondKillFloor(context);
                    convertView = scrollSecondKillFloor;
                    break;
                case 27:
                    convertView = new HomePageListItemOneNFloor(context);
                    break;
                case 28:
                    convertView = new HomePageListItemTextFloor(context);
                    break;
                case 29:
                    convertView = new HomePageListItemVideoContentFloor(context);
                    break;
                case 30:
                    convertView = new HomePageListItemContentDoubleFloor(context);
                    break;
                case 31:
                    convertView = new HomePageListItemContentSingleFloor(context);
                    break;
                case 32:
                    convertView = new HomePageListItemOneNNewFloor(context);
                    break;
                case 33:
                    convertView = new HomePageListItemCountDownFloor(context);
                    break;
                case 34:
                    convertView = new HomePageListItemVideoAdvertFloor(context);
                    break;
                case 36:
                    convertView = new HomePageListItemStoreCouponFloor(context);
                    break;
                case 37:
                    convertView = new HomePageListItemNearbyCouponFloor(context);
                    break;
                case 38:
                    convertView = new HomePageListItemElecPosterFloor(context);
                    break;
                case 39:
                    convertView = new HomePageListItemAlwaysBuyFloor(context);
                    break;
                case 40:
                    convertView = new HomePageListItemStoreSecondKillFloor(context);
                    break;
                case 42:
                    convertView = new HomePageListItemOfflineToOnlineFloor(context);
                    break;
                case 43:
                    convertView = new HomePageListItemStorePickFloor(context);
                    break;
                case 44:
                    voteFloor = new HomePageListItemVoteFloor(context);
                    convertView = voteFloor;
                    break;
                case 45:
                    convertView = new HomePageListItemBrandRecommendFloor(context);
                    break;
                case 47:
                    convertView = new HomePageListItemFreshTrialFloor(context);
                    break;
                case 48:
                    convertView = new HomePageListItemHorizontalScrollFloor(context);
                    break;
                case 49:
                    convertView = new HomePageListItemArticleCategoryFloor(context);
                    break;
                case 50:
                    convertView = new HomePageListItemArticleContentFloor(context);
                    break;
                case 51:
                    convertView = new HomePageListItemRecommendTopicFloor(context, true);
                    break;
                case 53:
                    popMoreStoreFloor = new HomePageListItemPopMoreStoreFloor(context);
                    convertView = popMoreStoreFloor;
                    break;
                case 54:
                    convertView = new HomePageListItemPopLessStoreFloor(context);
                    break;
                case 55:
                    navigationFloor = new HomePageListItemNavigationFloor(context);
                    convertView = navigationFloor;
                    break;
                case 56:
                    bannerLiveFloor = new HomePageListItemBannerLiveFloor(context);
                    convertView = bannerLiveFloor;
                    break;
                case 57:
                    verticalRollKillFloor = new HomePageListItemVerticalRollKillFloor(context);
                    convertView = verticalRollKillFloor;
                    break;
                case 58:
                    convertView = new HomePageThreeOrFourCardFloor(context);
                    break;
                case 59:
                    convertView = new HomePageRowThreeNTitleFloor(context, true);
                    break;
                case 60:
                    convertView = new HomePageListItemSceneChangeFloor(context);
                    break;
                // Any view type not listed, including 0 for an empty list, gets an empty floor
                // rather than failing.
                default:
                    convertView = new HomePageListItemEmptyFloor(context);
                    break;
            }
        }
        // Example: a type 35 config with positionLimit 2 that receives a recycled U2D8 view gets a
        // new theme recommend view; a recycled view of any other class is kept as it is.
        if (config.type == 35) {
            // a recycled view may not match positionLimit, so swap it
            if (config.positionLimit == 0 && convertView instanceof HomePageListItemThemeRecommendFloor) {
                convertView = new HomePageListItemU2D8ActivityFloor(context);
            } else if (config.positionLimit != 0 && convertView instanceof HomePageListItemU2D8ActivityFloor) {
                convertView = new HomePageListItemThemeRecommendFloor(context);
            }
        }
        ((HomePageListItemView) convertView).setData(businessInfo, config);
        return convertView;
    }
    
    /**
     * Pauses the held scroll second kill, pop more store, banner more, navigation and vertical
     * roll kill floors; fields still null are skipped.
     */
    public void pauseFloors() {
        if (null != scrollSecondKillFloor) {
            scrollSecondKillFloor.pause();
        }
        if (null != popMoreStoreFloor) {
            popMoreStoreFloor.pause();
        }
        if (null != bannerMoreFloor) {
            bannerMoreFloor.pause();
        }
        if (null != navigationFloor) {
            navigationFloor.pause();
        }
        if (null != verticalRollKillFloor) {
            verticalRollKillFloor.pause();
        }
    }
    
    /**
     * Stops the held scroll second kill, vote, pop more store, banner more and navigation floors;
     * fields still null are skipped.
     */
    public void stopFloors() {
        if (null != scrollSecondKillFloor) {
            scrollSecondKillFloor.stop();
        }
        if (null != voteFloor) {
            voteFloor.stop();
        }
        if (null != popMoreStoreFloor) {
            popMoreStoreFloor.stop();
        }
        if (null != bannerMoreFloor) {
            bannerMoreFloor.stop();
        }
        if (null != navigationFloor) {
            navigationFloor.stop();
        }
    }


    public void onShow() {
    }
    
    public void onHide() {
    }
    
    /**
     * Null until getView has created a navigation floor (view type 55); after that it returns the
     * most recently created one.
     */
    @Nullable
    public HomePageListItemNavigationFloor getNavigationFloor() {
        return navigationFloor;
    }
}

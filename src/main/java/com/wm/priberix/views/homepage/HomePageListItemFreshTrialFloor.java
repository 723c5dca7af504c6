/*
 * Shows a home-page floor listing fresh-trial activities, one lazily built card per activity
 * stacked in mRootView. setData stores the page config and posts a request for the activity list.
 * On success, bindActivities reuses or rebuilds the card frames to match the count, sets up the
 * title and store line, and attaches populators that fill each card once its inner view exists.
 * isNoTitleType then sizes the floor from the count. On error, or when the list comes back empty,
 * hideFloor collapses the floor to zero height. The request is sent again when a temporary detach
 * finishes.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.garouter.view.DMLazyLoadFrameLayout;
import com.google.gson.JsonObject;
import com.wm.priberix.R;
import com.wm.priberix.VideoCacheManager;
import com.wm.priberix.business.dto.addrbusiness.StoreInfo;
import com.wm.priberix.business.dto.homepage.FreshTrialInfo;
import com.wm.priberix.business.dto.homepage.FreshTrialPo;
import com.wm.priberix.business.dto.homepage.GroupFeaturePo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;

import java.util.ArrayList;
import java.util.List;

public class HomePageListItemFreshTrialFloor extends HomePageListItemView {
    @BindView(R.id.fresh_trial_floor_container)
    LinearLayout mRootView;
    @BindView(R.id.fresh_trial_floor_title_container)
    LinearLayout mFreshTrialTitleContainer;
    @BindView(R.id.fresh_trial_floor_title)
    TextView mFreshTrialFloorTitle;
    @BindView(R.id.fresh_trial_floor_store_desc)
    TextView mFreshTrialFloorStoreDesc;

    /**
     * Holds the card frames, in the same order as the activity list they are populated from.
     */
    private List<DMLazyLoadFrameLayout> itemViews;
    /**
     * The number of cards currently built, which is updated only when the activity count changes.
     */
    private int itemCount;
    /**
     * A single params object is shared by every card: full screen width and 145dp high.
     */
    private LinearLayout.LayoutParams itemLayoutParams;

    /**
     * The last config passed to setData, read again by bindActivities and by
     * onFinishTemporaryDetach.
     */
    private IndexConfigPo indexConfig;
    /**
     * Written by bindActivities and read by isNoTitleType, so the floor height uses the same title
     * height as the layout.
     */
    private boolean titleShown;

    public HomePageListItemFreshTrialFloor(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        inflate(context, R.layout.homepage_listview_fresh_trial_floor, contentLayout);
        ButterKnife.bind(this,this);
        // 试用item的视图缓存
        itemViews = new ArrayList<>();
        // 初始化item的尺寸
        int itemWidth = AndroidUtil.getScreenWidth(getContext());
        int itemHeight = AndroidUtil.dp2px(getContext(), 145);
        itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
    }

    private void addItemViews() {
        itemViews.clear();
        for (int i = 0; i < itemCount; i++) {
            // Each frame gets a loader, so the real card view is only built when the frame asks
            // for it.
            DMLazyLoadFrameLayout itemView = getLazyLoadFrameLayoutFromCache();
            itemView.setViewLoader(new DMLazyLoadFrameLayout.ViewLoader() {
                @Override
                public View loadView() {
                    return new HomePageListItemFreshTrialFloorItemView(getContext());
                }
            });
            mRootView.addView(itemView, itemLayoutParams);
            itemViews.add(itemView);
        }
    }

    @Override
    public void onFinishTemporaryDetach() {
        // Re-runs setData with the stored config, which sends a fresh request after a temporary
        // detach.
        super.onFinishTemporaryDetach();
        setData(indexConfig);
    }

    public void setData(final IndexConfigPo pageData) {
        // The config is stored before the request, because the success callback reads it in
        // bindActivities.
        indexConfig = pageData;
        JsonObject requestData = new JsonObject();
        int playCount = VideoCacheManager.getInstance().playCount;
        // The play count is sent as brandHouseId only when it is nonzero; otherwise the body is an
        // empty JSON object.
        if (playCount != 0) {
            requestData.addProperty("brandHouseId", playCount);
        }
        RequestManager.getInstance().post(ApiConfig.FreshActUrls.actListUrl, requestData.toString(), FreshTrialPo.class, new RequestListener() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(Object data) {
                handleFreshTrialData((FreshTrialPo) data);
            }

            @Override
            public void onError(String code, String message) {
                hideFloor();
            }

            private void handleFreshTrialData(FreshTrialPo freshTrialPo) {
                // A null response, a missing list and an empty list all collapse the floor, just
                // like a network error.
                if (freshTrialPo == null || freshTrialPo.activityList == null || freshTrialPo.activityList.isEmpty()) {
                    hideFloor();
                } else {
                    List<FreshTrialInfo> activityList = freshTrialPo.activityList;
                    bindActivities(activityList);
                    // This must run after bindActivities, because it depends on the titleShown
                    // flag set there.
                    isNoTitleType(activityList.size());
                }
            }
        });
    }

    public void bindActivities(List<FreshTrialInfo> activities) {
        // Frames are rebuilt only when the count changes; for example, going from 3 to 3
        // activities reuses the frames, and 3 to 4 rebuilds all of them.
        if (itemViews.size() != activities.size()) {
            itemCount = activities.size();
            recycle();
            mRootView.removeAllViews();
            addItemViews();
        }

        GroupFeaturePo groupFeature = indexConfig.groupFeature;
        titleShown = groupFeature != null && groupFeature.showTitle;
        if (titleShown){
            //显示标题
            FrameLayout.LayoutParams layoutParams  = (FrameLayout.LayoutParams) mFreshTrialTitleContainer.getLayoutParams();
            layoutParams.height = AndroidUtil.dp2px(getContext(),60);
            mFreshTrialTitleContainer.setLayoutParams(layoutParams);

            FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
            // The list's top margin equals the title container's height (60dp with a title, 40dp
            // without), so the cards start just below it.
            rootParams.topMargin = layoutParams.height;
            mRootView.setLayoutParams(rootParams);

            mFreshTrialFloorTitle.setVisibility(VISIBLE);
            mFreshTrialFloorTitle.setText(groupFeature.titleNew);
        }else{
            //没有标题
            FrameLayout.LayoutParams layoutParams  = (FrameLayout.LayoutParams) mFreshTrialTitleContainer.getLayoutParams();
            layoutParams.height = AndroidUtil.dp2px(getContext(),40);
            mFreshTrialTitleContainer.setLayoutParams(layoutParams);

            FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
            rootParams.topMargin = layoutParams.height;
            mRootView.setLayoutParams(rootParams);
            mFreshTrialFloorTitle.setVisibility(GONE);
        }

        if (groupFeature != null) {
            final StoreInfo storeInfo = StoreManager.getInstance().currentStore;
            // The subtitle is followed by the current store name in brackets. This reads storeName
            // without checking whether a current store is set.
            mFreshTrialFloorStoreDesc.setText(String.format("%1$s（限%2$s）", groupFeature.subTitle, storeInfo.storeName));
        } else {
            mFreshTrialFloorStoreDesc.setText("");
        }

        for (int i = 0; i < itemCount; i++) {
            final FreshTrialInfo info = activities.get(i);
            final DMLazyLoadFrameLayout itemView = itemViews.get(i);
            // The populator captures this index's info and frame, so each card is filled with its
            // own activity when its inner view has loaded.
            itemView.setViewPopulator(new DMLazyLoadFrameLayout.ViewPopulator() {
                @Override
                public void populate() {
                    HomePageListItemFreshTrialFloorItemView innerView = (HomePageListItemFreshTrialFloorItemView) itemView.getInnerView();
                    innerView.setData(info);
                }
            });
        }

    }

    private void isNoTitleType(int itemNum) {
        // For example, with the title shown and 3 items, the height is 60dp plus 3 × 146dp =
        // 438dp. Each card is counted as 146dp, while the card frames are 145dp high.
        int titleContainerHeight = AndroidUtil.dp2px(getContext(), titleShown ? 60 : 40);
        int itemViewHeight = AndroidUtil.dp2px(getContext(), itemNum * 146);
        int floorHeight = titleContainerHeight + itemViewHeight;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        layoutParams.height = floorHeight;
        contentLayout.setLayoutParams(layoutParams);
        // The title is shown again here, because an earlier hideFloor may have set it to GONE.
        titleLayout.setVisibility(VISIBLE);
    }

    private void hideFloor() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        // The floor is collapsed with a zero height, and the title is hidden.
        layoutParams.height = 0;
        contentLayout.setLayoutParams(layoutParams);
        titleLayout.setVisibility(GONE);
    }
}

/*
 * Feeds a RecyclerView with home-page floors, each an IndexConfigPo, plus one trailing extra
 * position while headerEnabled is set. setData and addConfigs fill the items list, and some floor
 * types are split into several clones by their subConfigList. getItemViewType turns each item's
 * type and limitCount into a view type, onCreateViewHolder builds the matching floor view, and
 * onBindViewHolder copies parent data onto the sub configs before handing the item and
 * businessInfo to the view. The trailing position shows a load-more view or a bottom view, chosen
 * by loadMoreEnabled. Some created floors are kept in fields so that pauseFloors and resumeFloors
 * can start or stop them, and getChildRecyclerView serves nested scrolling from the navigation
 * floor.
 */
package com.wm.priberix.pages.home.newview

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.priberix.framework.utils.DMLog
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo
import com.wm.priberix.business.dto.homepage.IndexConfigPo
import com.wm.priberix.dealpicture.widget.nestedrecyclerview.ChildRecyclerProvider
import com.wm.priberix.dealpicture.widget.nestedrecyclerview.ChildRecyclerView
import com.wm.priberix.pages.home.HomePageRecyclerAdapter
import com.wm.priberix.pages.home.HomePageViewType
import com.wm.priberix.views.CommonListBottomView
import com.wm.priberix.views.CommonListLoadMoreView
import com.wm.priberix.views.homepage.HomePageListItemAlwaysBuyFloor
import com.wm.priberix.views.homepage.HomePageListItemArticleCategoryFloor
import com.wm.priberix.views.homepage.HomePageListItemArticleContentFloor
import com.wm.priberix.views.homepage.HomePageListItemBannerCustomFloor
import com.wm.priberix.views.homepage.HomePageListItemBannerLiveFloor
import com.wm.priberix.views.homepage.HomePageListItemBannerMoreFloor
import com.wm.priberix.views.homepage.HomePageListItemBannerSingleFloor
import com.wm.priberix.views.homepage.HomePageListItemBrandRecommendFloor
import com.wm.priberix.views.homepage.HomePageListItemCarouselTextFloor
import com.wm.priberix.views.homepage.HomePageListItemContentDoubleFloor
import com.wm.priberix.views.homepage.HomePageListItemContentSingleFloor
import com.wm.priberix.views.homepage.HomePageListItemCountDownFloor
import com.wm.priberix.views.homepage.HomePageListItemElecPosterFloor
import com.wm.priberix.views.homepage.HomePageListItemEmptyFloor
import com.wm.priberix.views.homepage.HomePageListItemFreshTrialFloor
import com.wm.priberix.views.homepage.HomePageListItemHorizontal2NActivityFloor
import com.wm.priberix.views.homepage.HomePageListItemHorizontal2NGoodsFloor
import com.wm.priberix.views.homepage.HomePageListItemHorizontal3ActivityFloor
import com.wm.priberix.views.homepage.HomePageListItemHorizontal3NGoodsFloor
import com.wm.priberix.views.homepage.HomePageListItemHorizontal3NNewFloor
import com.wm.priberix.views.homepage.HomePageListItemHorizontal3NOldFloor
import com.wm.priberix.views.homepage.HomePageListItemHorizontalScrollFloor
import com.wm.priberix.views.homepage.HomePageListItemHotLabelFloor
import com.wm.priberix.views.homepage.HomePageListItemL1R2D2NActivityFloor
import com.wm.priberix.views.homepage.HomePageListItemL1R3ActivityFloor
import com.wm.priberix.views.homepage.HomePageListItemL1RU1D2ActivityFloor
import com.wm.priberix.views.homepage.HomePageListItemL2R1ActivityFloor
import com.wm.priberix.views.homepage.HomePageListItemL2R2ActivityFloor
import com.wm.priberix.views.homepage.HomePageListItemNavigationFloor
import com.wm.priberix.views.homepage.HomePageListItemNearStoreView
import com.wm.priberix.views.homepage.HomePageListItemNearbyCouponFloor
import com.wm.priberix.views.homepage.HomePageListItemOfflineToOnlineFloor
import com.wm.priberix.views.homepage.HomePageListItemOneNFloor
import com.wm.priberix.views.homepage.HomePageListItemOneNNewFloor
import com.wm.priberix.views.homepage.HomePageListItemPopLessStoreFloor
import com.wm.priberix.views.homepage.HomePageListItemPopMoreStoreFloor
import com.wm.priberix.views.homepage.HomePageListItemQuickEntryFloor
import com.wm.priberix.views.homepage.HomePageListItemRecommendTopicFloor
import com.wm.priberix.views.homepage.HomePageListItemSceneChangeFloor
import com.wm.priberix.views.homepage.HomePageListItemScrollSecondKillFloor
import com.wm.priberix.views.homepage.HomePageListItemSearchView
import com.wm.priberix.views.homepage.HomePageListItemStoreCouponFloor
import com.wm.priberix.views.homepage.HomePageListItemStorePickFloor
import com.wm.priberix.views.homepage.HomePageListItemStoreSecondKillFloor
import com.wm.priberix.views.homepage.HomePageListItemTextFloor
import com.wm.priberix.views.homepage.HomePageListItemThemeRecommendFloor
import com.wm.priberix.views.homepage.HomePageListItemU1D3ActivityFloor
import com.wm.priberix.views.homepage.HomePageListItemU2D8ActivityFloor
import com.wm.priberix.views.homepage.HomePageListItemU3DNActivityFloor
import com.wm.priberix.views.homepage.HomePageListItemVerticalRollKillFloor
import com.wm.priberix.views.homepage.HomePageListItemVideoAdvertFloor
import com.wm.priberix.views.homepage.HomePageListItemVideoContentFloor
import com.wm.priberix.views.homepage.HomePageListItemView
import com.wm.priberix.views.homepage.HomePageListItemVoteFloor
import com.wm.priberix.views.homepage.HomePageRowThreeNTitleFloor
import com.wm.priberix.views.homepage.HomePageThreeOrFourCardFloor
import com.wm.priberix.views.recyclerview.FixedViewHolder

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Implements ChildRecyclerProvider so an outer nested-scroll container can ask for the inner list
 * currently shown by the navigation floor; every holder is a FixedViewHolder wrapping one floor
 * view.
 */
class HomePageAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ChildRecyclerProvider {

    companion object {
        /**
         * The log tag is taken from HomePageRecyclerAdapter's simple name, so this adapter's debug
         * lines appear under that class name.
         */
        private val TAG = HomePageRecyclerAdapter::class.java.simpleName
    }

    /**
     * When true, getItemCount reports one more position than items holds, the position equal to
     * items.size becomes the footer, and getItemId shifts every id up by one. The setter sends no
     * change notification, so the list only reflects a change after the next notify or rebind.
     */
    private val headerEnabled: AtomicBoolean = AtomicBoolean(true)
    /**
     * Picks the footer's view type: true gives 9016 (load-more view) and false gives 9015 (bottom
     * view). It is only read when headerEnabled is true.
     */
    private val loadMoreEnabled: AtomicBoolean = AtomicBoolean(true)
    /**
     * Passed unchanged to every floor's setData. Only setData replaces it, so appendItems and
     * addItem bind with whichever value was set last.
     */
    private var businessInfo: BusinessInfo? = null
    /**
     * Backing list of floors in display order. Adapter position n maps to items[n], and with
     * headerEnabled the position items.size is the footer.
     */
    private val items: MutableList<IndexConfigPo> = mutableListOf()

    /**
     * These fields hold the most recently created instance of each floor type. A new holder of the
     * same type overwrites the field, and each stays null until such a view has been created.
     */
    private var secondKillFloor: HomePageListItemScrollSecondKillFloor? = null//秒杀模板
    private var voteFloor: HomePageListItemVoteFloor? = null//投票模板
    private var popMoreStoreFloor: HomePageListItemPopMoreStoreFloor? = null
    private var bannerMoreFloor: HomePageListItemBannerMoreFloor? = null
    private var navigationFloor: HomePageListItemNavigationFloor? = null

    private var bannerLiveFloor: HomePageListItemBannerLiveFloor? = null
    private var verticalRollKillFloor: HomePageListItemVerticalRollKillFloor? = null//上下滚动秒杀


    fun setLoadMoreEnabled(enabled: Boolean) {
        this.loadMoreEnabled.set(enabled)
    }

    fun setHeaderEnabled(enabled: Boolean) {
        this.headerEnabled.set(enabled)
    }

    /**
     * Replaces all content by clearing the old list before addConfigs, then redraws everything. A
     * null or empty datas leaves only the footer position, if one is enabled.
     */
    fun setData(businessInfo: BusinessInfo?, datas: List<IndexConfigPo>?) {
        this.businessInfo = businessInfo
        items.clear()
        addConfigs(datas)
        notifyDataSetChanged()
    }

    /**
     * Adds the given floors as they are, without the splitting that setData applies. A null list
     * throws NullPointerException from the !! before anything changes. The notification starts at
     * the old size, e.g. after 5 existing floors it starts at position 5.
     */
    fun appendItems(list: List<IndexConfigPo>?) {
        val originCount = items.size
        items.addAll(list!!)
        notifyItemRangeChanged(originCount, items.size)
    }

    /**
     * Returns early on null or empty input. Type 28 is split only when it has more than six sub
     * configs, and types 72 and 66 always go through addSplitItems with one sub config per item.
     * Every other type is appended whole; for example, a type-28 floor with 4 sub configs falls
     * out of the when and is added unchanged.
     */
    private fun addConfigs(list: List<IndexConfigPo>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        // The label lets continue skip the shared items.add below once addSplitItems has handled a
        // floor.
        list@ for (po in list) {
            when (po.type) {
                28 -> {
                    // 超过6个楼层，就切分
                    if (po.subConfigList.size > 6) {
                        addSplitItems(po, 6)
                        continue@list
                    }
                }
                72 -> {
                    addSplitItems(po, 1)
                    continue@list
                }
                66 -> {
                    addSplitItems(po, 1)
                    continue@list
                }
            }
            items.add(po)
        }
    }

    /**
     * 切分楼层
     */
    private fun addSplitItems(po: IndexConfigPo, pageCount: Int) {
        // Null or empty sub configs drop the floor entirely, so a type 66 or 72 floor with nothing
        // inside never appears.
        val subItems = po.subConfigList
        if (subItems == null || subItems.size <= 0) {
            return
        }
        // A floor that already fits in exactly one page is kept as the same object rather than
        // cloned.
        if (subItems.size == pageCount) {
            refreshVoteTimes(po)
            items.add(po)
        } else {
            // Ceiling division gives the page count. For example, 14 sub configs with pageCount 6
            // give (14+5)/6 = 3 pages covering [0,6), [6,12) and [12,14); the endIndex check clips
            // the last one.
            val size = (subItems.size + pageCount - 1) / pageCount
            for (index in 0 until size) {
                val startIndex = index * pageCount
                var endIndex = (index + 1) * pageCount
                if (endIndex > subItems.size) {
                    endIndex = subItems.size
                }
                // Each page is a clone of the parent whose subConfigList is replaced by a subList
                // view of the parent's list. The pages therefore cover the same sub config objects
                // as the original list.
                val newItem: IndexConfigPo = po.clone()
                if (newItem != null) {
                    newItem.subConfigList = subItems.subList(startIndex, endIndex)
                    // Only the first page keeps its title and margin. Later pages get showTitle
                    // false and margin 0 so the pieces read as one continuous floor. The null
                    // check is made on the parent's groupFeature.
                    if (index != 0 && po.groupFeature != null) {
                        newItem.groupFeature.showTitle = false
                        newItem.groupFeature.margin = 0
                    }
                    refreshVoteTimes(newItem)
                    items.add(newItem)
                }
            }
        }
    }

    /**
     * Acts only on type-66 floors with at least one sub config, stamping each sub config's voteAct
     * with the current wall-clock time in milliseconds; sub configs without a voteAct are skipped.
     * addSplitItems calls it for each page it keeps, so the stamp reflects when setData ran.
     */
    fun refreshVoteTimes(indexConfigPo: IndexConfigPo) {
        if (indexConfigPo.type == 66 && indexConfigPo.subConfigList != null && indexConfigPo.subConfigList.size > 0) {
            for (subPo in indexConfigPo.subConfigList) {
                subPo.voteAct?.systemTime = System.currentTimeMillis()
            }
        }
    }


    /**
     * Appends one floor without splitting and redraws the whole list. A null argument throws
     * NullPointerException.
     */
    fun addItem(po: IndexConfigPo?) {
        items.add(po!!)
        notifyDataSetChanged()
    }

    /**
     * Returns the adapter's own list rather than a copy, so it reflects later setData,
     * appendItems, addItem and clearItems calls.
     */
    fun getItems(): List<IndexConfigPo> {
        return items
    }

    /**
     * 清空所有的楼层数据
     */
    fun clearItems() {
        // Empties the list and redraws. With headerEnabled, the footer position remains, now at
        // position 0.
        items.let {
            it.clear()
        }
        notifyDataSetChanged()
    }

    /**
     * Ids follow positions and are offset by one while headerEnabled is set: position 3 gets id 4
     * then, and id 3 otherwise. Ids therefore move whenever floors are inserted or removed.
     */
    override fun getItemId(position: Int): Long {
        return if (headerEnabled.get()) {
            (position + 1).toLong()
        } else {
            position.toLong()
        }
    }

    /**
     * For example, 10 floors give a count of 11 with headerEnabled and 10 without.
     */
    override fun getItemCount(): Int {
        var originCount = items?.size ?: 0
        if (headerEnabled.get()) {
            originCount++
        }
        return originCount
    }

    /**
     * Maps each view type to a fresh floor view. Types 1 and 22 share one floor class, as do 7, 9
     * and 35, and any value not listed (including 0) gets an empty floor. Creating a banner-more,
     * scroll-second-kill, vote, pop-more-store, navigation, banner-live or vertical-roll-kill view
     * also records it in the matching field.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        when (viewType) {
            9015 -> {
                view = CommonListBottomView(context)
            }
            9016 -> {
                view = CommonListLoadMoreView(context)
            }
            1, 22 -> {
                view = HomePageListItemHorizontal3NOldFloor(context)
            }
            2 -> {
                view = HomePageListItemBannerMoreFloor(context)
                bannerMoreFloor = view
            }
            3 -> {
                view = HomePageListItemQuickEntryFloor(context)
            }
            4 -> {
                view = HomePageListItemL1R2D2NActivityFloor(context)
            }
            5 -> {
                view = HomePageListItemU3DNActivityFloor(context)
            }
            6 -> {
                view = HomePageListItemBannerSingleFloor(context)
            }
            7, 9 -> {
                view = HomePageListItemHorizontal3NGoodsFloor(context)
            }
            8 -> {
                view = HomePageListItemHorizontal3NNewFloor(context)
            }
            10 -> {
                view = HomePageListItemHorizontal2NGoodsFloor(context)
            }
            11 -> {
                view = HomePageListItemHorizontal2NActivityFloor(context)
            }
            12 -> {
                view = HomePageListItemL2R1ActivityFloor(context)
            }
            13 -> {
                view = HomePageListItemL2R2ActivityFloor(context)
            }
            14 -> {
                view = HomePageListItemL1R3ActivityFloor(context)
            }
            15 -> {
                view = HomePageListItemThemeRecommendFloor(context)
            }
            17 -> {
                view = HomePageListItemCarouselTextFloor(context)
            }
            18 -> {
                view = HomePageListItemL1RU1D2ActivityFloor(context)
            }
            19 -> {
                view = HomePageListItemU1D3ActivityFloor(context)
            }
            20 -> {
                view = HomePageListItemSearchView(context)
            }
            21 -> {
                view = HomePageListItemHorizontal3ActivityFloor(context)
            }
            39 -> {
                view = HomePageListItemAlwaysBuyFloor(context)
            }
            23 -> {
                view = HomePageListItemHotLabelFloor(context)
            }
            24 -> {
                view = HomePageListItemBannerCustomFloor(context)
            }
            25 -> {
                view = HomePageListItemNearStoreView(context)
            }
            26 -> {
                view = HomePageListItemScrollSecondKillFloor(context)
                secondKillFloor = view
            }
            27 -> {
                view = HomePageListItemOneNFloor(context)
            }
            28 -> {
                view = HomePageListItemTextFloor(context)
            }
            29 -> {
                view = HomePageListItemVideoContentFloor(context)
            }
            30 -> {
                view = HomePageListItemContentDoubleFloor(context)
            }
            31 -> {
                view = HomePageListItemContentSingleFloor(context)
            }
            32 -> {
                view = HomePageListItemOneNNewFloor(context)
            }
            33 -> {
                view = HomePageListItemCountDownFloor(context)
            }
            34 -> {
                view = HomePageListItemVideoAdvertFloor(context)
            }
            35 -> {
                view = HomePageListItemHorizontal3NGoodsFloor(context)
            }
            36 -> {
                view = HomePageListItemStoreCouponFloor(context)
            }
            37 -> {
                view = HomePageListItemNearbyCouponFloor(context)
            }
            38 -> {
                view = HomePageListItemElecPosterFloor(context)
            }
            44 -> {
                view = HomePageListItemVoteFloor(context)
                voteFloor = view
            }
            53 -> {
                view = HomePageListItemPopMoreStoreFloor(context)
                popMoreStoreFloor = view
            }
            54 -> {
                view = HomePageListItemPopLessStoreFloor(context)
            }
            42 -> {
                view = HomePageListItemOfflineToOnlineFloor(context)
            }
            43 -> {
                view = HomePageListItemStorePickFloor(context)
            }
            40 -> {
                view = HomePageListItemStoreSecondKillFloor(context)
            }
            47 -> {
                view = HomePageListItemFreshTrialFloor(context)
            }
            48 -> {
                view = HomePageListItemHorizontalScrollFloor(context)
            }
            49 -> {
                view = HomePageListItemArticleCategoryFloor(context)
            }
            50 -> {
                view = HomePageListItemArticleContentFloor(context)
            }
            51 -> {
                view = HomePageListItemRecommendTopicFloor(context, true)
            }
            45 -> {
                view = HomePageListItemBrandRecommendFloor(context)
            }
            55 -> {
                view = HomePageListItemNavigationFloor(context)
                navigationFloor = view
            }
            56 -> {
                view = HomePageListItemBannerLiveFloor(context)
                bannerLiveFloor = view
            }
            57 -> {
                view = HomePageListItemVerticalRollKillFloor(context)
                verticalRollKillFloor = view
            }
            58 -> {
                view = HomePageThreeOrFourCardFloor(context)
            }
            59 -> {
                view = HomePageRowThreeNTitleFloor(context, true)
            }
            60 -> {
                view = HomePageListItemSceneChangeFloor(context)
            }
            61 -> {
                view = HomePageListItemU2D8ActivityFloor(context)
            }
            else -> {
                view = HomePageListItemEmptyFloor(context)
            }
        }
        return FixedViewHolder(view)
    }

    /**
     * With headerEnabled, position items.size is the footer and gets no setData, while every other
     * position is bound as a floor. Without it, every position is a floor.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (headerEnabled.get()) {
            // Example with an empty list and headerEnabled: the count is 1, type 0 creates an
            // empty floor, and position 0 equals items.size, so it lands here. Because that view
            // is not a CommonListLoadMoreView, nothing happens beyond making it visible.
            if (position == items.size) {
                holder.itemView.visibility = View.VISIBLE
                if (loadMoreEnabled.get()) {
                    if (holder.itemView is CommonListLoadMoreView) {
                        val loadMoreView = holder.itemView as CommonListLoadMoreView
                        // Layout params are reset to full width and wrapping height before the
                        // load-more indicator is shown.
                        loadMoreView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        loadMoreView.setLoadViewVisible()
                    }
                } else {
                    if (holder.itemView is CommonListBottomView) {
                        val bottomView = holder.itemView as CommonListBottomView
                    }
                }
            } else {
                // Before binding, the parent's orderNo is copied into its own orderParentNo. Each
                // sub config then receives the parent's groupFeature and orderNo, and
                // isSecondFloor is set to true.
                val po = items[position]
                val size = po.subConfigList.size
                po.orderParentNo = po.orderNo
                for (i in 0 until size) {
                    val subPo = po.subConfigList[i]
                    subPo.groupFeature = po.groupFeature
                    subPo.orderParentNo = po.orderNo
                    subPo.isSecondFloor = true
                }
                // The cast needs the view built for this type to be a HomePageListItemView;
                // otherwise it throws ClassCastException.
                val view = holder.itemView as HomePageListItemView
                DMLog.d(TAG, "type===>${po.type}")
                view.setData(businessInfo, po)
            }
        } else {
            // Same binding as the floor branch above, used when there is no footer position.
            val po = items[position]
            val size = po.subConfigList.size
            po.orderParentNo = po.orderNo
            for (i in 0 until size) {
                val subPo = po.subConfigList[i]
                subPo.groupFeature = po.groupFeature
                subPo.orderParentNo = po.orderNo
                subPo.isSecondFloor = true
            }
            val view = holder.itemView as HomePageListItemView
            DMLog.d(TAG, "type===>${po.type}")
            view.setData(businessInfo, po)
        }
    }

    /**
     * Returns 0 whenever items is empty, without checking the footer. With floors present and
     * headerEnabled, position items.size returns 9016 or 9015 according to loadMoreEnabled,
     * matching the two footer views in onCreateViewHolder. Every other position asks
     * HomePageViewType for a view type from type and limitCount under the NEW_HOME source.
     */
    override fun getItemViewType(position: Int): Int {
        if (items != null && items.isNotEmpty()) {
            return if (headerEnabled.get()) {
                if (position == items.size) {
                    if (loadMoreEnabled.get()) {
                        9016
                    } else {
                        9015
                    }
                } else {
                    val po = items[position]
                    HomePageViewType.getViewType(po.type, po.limitCount, HomePageViewType.TypeSource.NEW_HOME)
                }
            } else {
                val po = items[position]
                HomePageViewType.getViewType(po.type, po.limitCount, HomePageViewType.TypeSource.NEW_HOME)
            }
        } else {
            return 0
        }
    }

    /**
     * 恢复重加载楼层
     */
    fun pauseFloors() {
        // Starts or restarts the remembered floors: it shows the scroll second-kill floor, reloads
        // the pop-more-store floor, starts banner playback, resumes the navigation floor's current
        // page and refreshes the vertical roll floor. Each call is skipped for a floor that was
        // never created.
        secondKillFloor?.onShow()
        popMoreStoreFloor?.reload()
        bannerMoreFloor?.startPlayback()
        navigationFloor?.resumeCurrentPage()
        verticalRollKillFloor?.refresh()
    }

    /**
     * 暂停重加载楼层
     */
    fun resumeFloors() {
        // Stops the remembered floors: it hides the scroll second-kill floor, resets vote details,
        // and stops the pop-more-store rotation, the banner playback and the navigation floor's
        // current page. Floors that were never created are skipped.
        secondKillFloor?.onHide()
        voteFloor?.resetVoteDetail()
        popMoreStoreFloor?.stopAutoRotate()
        bannerMoreFloor?.stopPlayback()
        navigationFloor?.stopCurrentPage()
    }

    /**
     * Returns the inner list of the navigation floor's current page, or null while no navigation
     * floor has been created.
     */
    override fun getChildRecyclerView(): ChildRecyclerView? {
        var childRecyclerView: ChildRecyclerView? = null
        getNavigationFloor()?.let {
            childRecyclerView = it.getCurrentRecyclerView()
        }
        return childRecyclerView
    }

    /**
     * Returns the last navigation floor built in onCreateViewHolder, which may be null.
     */
    fun getNavigationFloor(): HomePageListItemNavigationFloor? {
        return navigationFloor
    }
}

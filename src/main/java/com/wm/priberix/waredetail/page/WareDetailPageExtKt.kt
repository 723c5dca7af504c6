/*
 * Extension functions on WareDetailPage that toggle the smart cart, report section impressions,
 * open the share dialog and post a banner-tag expand event. Each impress function first sets
 * webPageTitle, then calls onElementImpression with the start and end times as strings. All of
 * them except impressPrepaid also send sku_id, which is empty when null.
 */
package com.wm.priberix.waredetail.page

import android.view.View
import com.priberix.framework.databury.extend.onElementImpression
import com.priberix.framework.share.ShareBusiness
import com.priberix.framework.share.ShareInfoBean
import com.wm.priberix.pages.main.Main
import com.wm.priberix.waredetail.rank.WareDetailRank
import com.wm.priberix.waredetail.recipe.WareDetailRecipeView
import com.wm.priberix.waredetail.top.WareDetailBannerTagView
import com.wm.priberix.waredetailapi.WareDetailNavigationItem
import de.greenrobot.event.EventBus

/**
 * Nothing happens when visible is false; when it is true, typeToInt chooses floating the smart
 * cart over hiding it.
 */
fun WareDetailPage.switchSmartCart(visible: Boolean, typeToInt: Boolean) {
    if (visible) {
        if (typeToInt) Main.getInstance().floatSmartCart() else Main.getInstance().hideSmartCart(true)
    }
}

fun WareDetailPage.impressRecommend(skuId: String?, targetView: View?, startTime: Long, endTime: Long) {
    this.webPageTitle = "商详页"
    onElementImpression("detail_rec", "商详页_推荐", startTime.toString(), endTime.toString(), hashMapOf("sku_id" to skuId.orEmpty()))
}

fun WareDetailPage.impressRecipe(skuId: String?, targetView: View?, startTime: Long, endTime: Long) {
    this.webPageTitle = "商详页"
    onElementImpression("detail_cook", "商详页_菜谱", startTime.toString(), endTime.toString(), hashMapOf("sku_id" to skuId.orEmpty()))
}

fun WareDetailPage.impressRank(skuId: String?, data: WareDetailRank?, startTime: Long, endTime: Long) {
    webPageTitle = "商详页"
    // type defaults to 1 when data or its type is null, and list becomes an empty string when
    // rankName is null.
    onElementImpression("wdtail_warelist", "商详页_榜单入口", startTime.toString(), endTime.toString(), hashMapOf(
            "type" to (data?.type ?: 1).toString()
            , "module" to "recommend"
            , "sku_id" to skuId.orEmpty()
            , "page_title" to "商详页"
            , "list" to data?.rankName.orEmpty()
    ))
}

fun WareDetailPage.impressDesc(skuId: String?, recipeView: WareDetailRecipeView?, startTime: Long, endTime: Long) {
    webPageTitle = "商详页"
    val trackMap = hashMapOf<String, String>()
    trackMap["sku_id"] = skuId.orEmpty()
    // cook_id is added only when recipeView and its cookIdList are non-null, and holds the list's
    // toString text; both impressions below share this map.
    val cookIdList = recipeView?.cookIdList
    cookIdList?.let {
        trackMap.put("cook_id", it.toString())
    }
    onElementImpression("DMWareDetail_waredetail", "商详页_商品详情", startTime.toString(), endTime.toString(), trackMap)
    onElementImpression("detail_detail", "商详页_详情", startTime.toString(), endTime.toString(), trackMap)
}

fun WareDetailPage.impressNavigation(skuId: String?, list: List<WareDetailNavigationItem>?, startTime: Long, endTime: Long) {
    webPageTitle = "商品详情页"
    // The title is set even when list is null; each item reports its own key and name, so an empty
    // list reports nothing.
    if (list == null) return
    for (item in list) {
        onElementImpression(item.key.orEmpty(), item.name.orEmpty(), startTime.toString(), endTime.toString(), hashMapOf("sku_id" to skuId.orEmpty()))
    }
}

fun WareDetailPage.impressPrepaid(startTime: Long, endTime: Long) {
    webPageTitle = "商详页"
    onElementImpression("activity_sales_yfk", "商详_活动区域_预付卡入口", startTime.toString(), endTime.toString())
}

fun WareDetailPage.doShare(shareId: String?) {
    val shareInfoBean = ShareInfoBean()
    shareInfoBean.shareType = "5"
    shareInfoBean.shareId = shareId
    shareInfoBean.platform = "WX|WXPYQ|QQ|WB"
    ShareBusiness.showShareDialog(this, shareInfoBean.transferShareData())
}

//撑开多标签
fun WareDetailPage.expandFirstBannerTag() {
    // Posts SwitchEvent(true) on the default EventBus, so only subscribers registered for that
    // event react.
    EventBus.getDefault().post(WareDetailBannerTagView.SwitchEvent(true))
}

/*
 * Holds the extended data for a ware detail page as mutable, nullable properties. Fields marked
 * @JvmField are plain public fields to Java callers, and the rest are reached through generated
 * getters and setters.
 */
package com.wm.priberix.waredetailapi.extendinfo

import com.priberix.android.INoConfuse
import com.wm.priberix.waredetailapi.baseinfo.MoreSurprise
import com.wm.priberix.waredetailapi.baseinfo.WareBizDisplayVO
import com.wm.priberix.waredetailapi.billboard.WareMarketingTopVO
import com.wm.priberix.waredetailapi.evaluate.WareDetailEvaluateBean
import com.wm.priberix.waredetailapi.rank.RankVO
import com.wm.priberix.waredetailapi.recipe.WareDetailRecipeBean
import com.wm.priberix.waredetailapi.specification.SpecInfoVO

/**
 * Every field is nullable or has a default, so an absent value stays null, or false for fav.
 */
class WareDetailExtendBean : INoConfuse {
    @JvmField
    var sellOutCount: String? = null
    @JvmField
    var marketingTopVO: WareMarketingTopVO? = null
    @JvmField
    var couponInfoVO: WareCouponInfoVO? = null
    var activityVO: ActivityVO? = null
    @JvmField
    var wareBizDisplayVO: WareBizDisplayVO? = null
    @JvmField
    var outOfDeliveryDesc: String? = null
    @JvmField
    var serviceInfo: ServiceInfoVO? = null


    //库存内容整合
    var deliveryTips: String? = null
    var blackWareTips: String? = null

    /**
     * Defaults to false when no value is set.
     */
    @JvmField
    var fav: Boolean = false
    var rankVO: RankVO? = null
    var specInfo: SpecInfoVO? = null
    @JvmField
    var commentDetailRateVO: WareCommentDetailRateVO? = null //评价区

    /**
     * 已弃用
     */
    @Deprecated("")
    var wareRateCount: WareDetailEvaluateBean? = null

    @JvmField
    var moreSurpriseTitle: String? = null
    /**
     * The declared type is ArrayList, not List, so Java sees a mutable list.
     */
    @JvmField
    var moreSurpriseList: ArrayList<MoreSurprise>? = null// 更多惊喜

    @JvmField
    var relatedWareList: List<@JvmSuppressWildcards RelatedWareVO>? = null// 惊喜搭配

    @JvmField
    var detailRecipeRecVO: WareDetailRecipeBean? = null

    @JvmField
    var packageTitle: String? = null
    /**
     * The same wildcard suppression applies to this list of WareSellPackageVO.
     */
    @JvmField
    var wareSellPackageList: List<@JvmSuppressWildcards WareSellPackageVO>? = null // 商品促销活动列表
}

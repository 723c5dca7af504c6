/*
 * Entry points for the share dialog: the Activity and BasePage overloads delegate to
 * ShareBusiness. The BasePage extension first packs type, id and platform into a ShareInfoBean and
 * converts it.
 */
package com.priberix.framework.share

import android.app.Activity

import com.priberix.framework.BasePage

//分享功能底层
@JvmOverloads
fun showShareDialog(activity: Activity, shareData: ShareData, needStastics: Boolean = false) = ShareBusiness.showShareDialog(activity,shareData,needStastics)
/**
 * The page's context must be an Activity, otherwise the cast throws.
 */
@JvmOverloads
fun showShareDialog(basePage: BasePage, shareData: ShareData, needStastics: Boolean = false) = showShareDialog(basePage.context as Activity,shareData,needStastics)

/**
 *@param shareType 分享类型
 *@param shareId 分析数据id
 *@param platform 分享平台
 */
@JvmOverloads
fun BasePage.showShareDialog(shareType: String, shareId: String, platform: String = "WX|WXPYQ|QQ|WB", needStastics: Boolean = false){
    val bean = ShareInfoBean()
    bean.shareType = shareType
    bean.shareId= shareId
    bean.platform = platform
    showShareDialog(this,bean.transferShareData(),needStastics)
}

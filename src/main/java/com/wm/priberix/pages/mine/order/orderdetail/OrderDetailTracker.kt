/*
 * Top-level tracking functions for the order detail page, each sending one impression or click
 * event with a fixed element id and name. Some take the order status and send it as the
 * "order_status" extra parameter. The ones with a receiver are extension functions, so the item
 * views call them on themselves from their click listeners. JvmName exposes them to Java callers
 * as OrderDetailTracker.
 */
@file:JvmName("OrderDetailTracker")

package com.wm.priberix.pages.mine.order.orderdetail

import com.priberix.framework.databury.extend.onElementClick
import com.priberix.framework.databury.extend.onElementImpression
import com.wm.priberix.pages.mine.order.orderdetail.view.OrderDetailContactStoreItem
import com.wm.priberix.pages.mine.order.orderdetail.view.OrderDetailDeliveredPhotoItem
import com.wm.priberix.pages.mine.order.orderdetail.view.OrderDetailInvoiceItem

/*
 * 订单详情埋点跟踪器
 */

/**
 * 订单信息区曝光埋点
 * elementCode: orderdetail_order
 */
fun trackOrderInfoImpression() {
  onElementImpression(
    elementId = "orderdetail_order",
    elementName = "订单信息区曝光"
  )
}

/**
 * 商品金额区曝光埋点
 * elementCode: orderdetail_price
 */
fun trackPriceImpression() {
  onElementImpression(
    elementId = "orderdetail_price",
    elementName = "商品金额区曝光"
  )
}

/**
 * 发票模块曝光埋点
 * elementCode: orderdetail_invoice
 */
fun trackInvoiceImpression() {
  onElementImpression(
    elementId = "orderdetail_invoice",
    elementName = "发票模块曝光"
  )
}

/**
 * 商详入口点击埋点
 * elementCode: orderdetail_enter_wdtail
 */
fun trackEnterDetailClick(orderStatus: Int) {
  // The Int status is turned into a string because the extra parameters map holds string values.
  onElementClick(
    elementId = "orderdetail_enter_wdtail",
    elementName = "订单详情页_商详入口",
    extraParams = hashMapOf("order_status" to orderStatus.toString())
  )
}

/**
 * 全程跟踪入口点击埋点
 * elementCode: orderdetail_logistics
 */
fun trackLogisticsClick(orderStatus: Int) {
  onElementClick(
    elementId = "orderdetail_logistics",
    elementName = "订单详情页_全程跟踪入口",
    extraParams = hashMapOf("order_status" to orderStatus.toString())
  )
}

/**
 * 提货站送货照片区域点击埋点
 * elementCode: orderdetail_goodsPosition
 */
fun OrderDetailDeliveredPhotoItem.onGoodsPosElementClick() {
  // The body does not use the receiver; it only ties the call to the delivered-photo item.
  onElementClick(
    elementId = "orderdetail_goodsPosition",
    elementName = "订单详情页_提货站送货照片区域"
  )
}

/**
 * 申请开票点击埋点
 * elementCode: orderdetail_comInvoice
 */
fun OrderDetailInvoiceItem.onInvoiceElementClick() {
  onElementClick(
    elementId = "orderdetail_comInvoice",
    elementName = "订单详情页_申请开票"
  )
}

/**
 * 查看发票点击埋点
 * elementCode: orderdetail_viewInvoice
 */
fun OrderDetailInvoiceItem.onViewInvoiceElementClick() {
  onElementClick(
    elementId = "orderdetail_viewInvoice",
    elementName = "订单详情页_查看发票"
  )
}

/**
 * 联系商家点击埋点
 * elementCode: orderdetail_contactMerchant
 */
fun OrderDetailContactStoreItem.onContactMerchantElementClick() {
  onElementClick(
    elementId = "orderdetail_contactMerchant",
    elementName = "订单详情页_联系商家"
  )
}

/**
 * 交易快照「查看按钮」点击埋点
 * elementCode: orderdetail_Vieworderphoto_orderPhoto
 */
fun trackOrderPhotoClick(orderStatus: String) {
  // Unlike the other click functions, this one takes the status as a string already and passes it
  // on unchanged.
  onElementClick(
    elementId = "orderdetail_Vieworderphoto_orderPhoto",
    elementName = "订单详情页_交易快照【查看】",
    extraParams = hashMapOf("order_status" to orderStatus)
  )
}

/**
 * 查看地图点击埋点
 * elementCode: orderdetail_toHere
 */
fun trackViewMapClick() {
  onElementClick(
    elementId = "orderdetail_toHere",
    elementName = "订单详情页_查看地图（自提/提货站订单）"
  )
}

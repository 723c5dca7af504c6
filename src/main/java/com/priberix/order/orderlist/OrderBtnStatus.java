/*
 * Tests an order button's status code against fixed codes, with one static predicate per button
 * type. Each test is an exact equality, so a code that matches none of the constants makes every
 * predicate return false.
 */
package com.priberix.order.orderlist;

public class OrderBtnStatus {

  private static final int PAY_ORDER_TAG = 11;
  private static final int CANCEL_WAITING = 12;
  private static final int ORDER_CONFIRM_RECEIPT_TAG = 25;
  private static final int ORDER_SCAN_TAG_TAG = 31;
  private static final int ORDER_SHARE_TAG = 22;
  /**
   * ORDER_SCAN_TAG_TAG and ORDER_SCAN_TAG share the value 31; isOrderScan compares against
   * ORDER_SCAN_TAG_TAG.
   */
  private static final int ORDER_SCAN_TAG = 31;
  private static final int ORDER_AFTER_SALE_TAG = 41;
  private static final int ORDER_RATE_TAG = 51;
  private static final int VIEW_ORDER_RATE_TAG = 52;
  private static final int CONTACT_DELIVERY_MAN_TAG = 56;
  private static final int BUY_AGAIN_TAG = 61;
  private static final int COPY_ORDERID_TAG = 70;
  private static final int COMMIT_TAG = 71;
  private static final int DELETE_ORDER_TAG = 81;
  private static final int CANCEL_ORDER_TAG = 91;

  public static boolean isAfterSale(int status){
    return ORDER_AFTER_SALE_TAG == status;
  }

  public static boolean isBuyAgainBtn(int status){
    return BUY_AGAIN_TAG == status;
  }

  public static boolean isCancelOrderBtn(int status){
    return CANCEL_ORDER_TAG == status;
  }

  public static boolean isCancelWaiting(int status){
    return CANCEL_WAITING == status;
  }

  public static boolean isCommentBtn(int status){
    return ORDER_RATE_TAG == status;
  }

  public static boolean isCommitBtn(int status){
    return COMMIT_TAG == status;
  }

  public static boolean isConfirmReceipt(int status){
    return ORDER_CONFIRM_RECEIPT_TAG == status;
  }

  /**
   * isConnectDeliveryBtn and isContactDeliveryBtn both test CONTACT_DELIVERY_MAN_TAG, so either
   * one gives the same answer.
   */
  public static boolean isConnectDeliveryBtn(int status){
    return CONTACT_DELIVERY_MAN_TAG == status;
  }

  public static boolean isContactDeliveryBtn(int status){
    return CONTACT_DELIVERY_MAN_TAG == status;
  }

  public static boolean isCopyBtn(int status){
    return COPY_ORDERID_TAG == status;
  }

  public static boolean isDeleteOrderBtn(int status){
    return DELETE_ORDER_TAG == status;
  }

  public static boolean isOrderScan(int status){
    return ORDER_SCAN_TAG_TAG == status;
  }

  public static boolean isOrderShare(int status){
    return ORDER_SHARE_TAG == status;
  }

  public static boolean isPayBtn(int status){
    return PAY_ORDER_TAG == status;
  }

  public static boolean isViewOrderRateBtn(int status){
    return VIEW_ORDER_RATE_TAG == status;
  }




}

/*
 * Groups the checkout page modules into one object and returns those that implement CheckoutModule
 * as a list sorted by rank. Each module class reports one of the MOUDLE_GROUP_TYPE constants
 * through getGroupType, so several modules can share a group. Point, VendorCoupon and Wares all
 * report WAREANDPAY. The fields submit, buycard, couponGift, address and shipment are never put in
 * the sorted list. In the shown code Submit and Shipment don't implement CheckoutModule.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;
import com.wm.priberix.business.dto.InvoiceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 多模块分组与排序
 */
public class Modules implements INoConfuse {
    /**
     * Group ids run from 101 to 110. Each CheckoutModule implementation hard-codes exactly one of
     * them in getGroupType.
     */
    public static final int MOUDLE_GROUP_TYPE_WAREANDPAY = 101; // 多卡券返利
    public static final int MOUDLE_GROUP_TYPE_PAYMENT = 102; // 支付方式
    public static final int MOUDLE_GROUP_TYPE_NUMBERPRO = 103; // 买返模块
    public static final int MOUDLE_GROUP_TYPE_REMARKINVOICE = 104; // 备注 发票模块
    public static final int MOUDLE_GROUP_TYPE_STOCKALERT = 105; // 缺货提醒
    public static final int MOUDLE_GROUP_TYPE_SMALLTIKET = 106;
    public static final int MOUDLE_GROUP_TYPE_BAG = 107; // 环保袋
    public static final int MOUDLE_GROUP_TYPE_NOTICE = 108; // 公告模块
    public static final int MOUDLE_GROUP_TYPE_ONTIMEINSURANCE = 109; // 准时保模块
    public static final int MOUDLE_GROUP_TYPE_IDCARD = 110; // 实名实卡模块

    public Assets assets; // 虚拟资产
    public Card card; // 卡券
    public Covert covert; // 返利
    public CouponModule coupon; // 优惠券
    public VendorCoupon vendorCoupon; // 商家优惠券
    public Point point; // 积分
    public Remark remark; // 备注
    public Submit submit;
    public Bill bill;
    public Payment payment; // 支付方式
    public Wares wares; // 商品清单
    public InvoiceInfo invoice; // 发票信息
    public Buycard buycard; // 买返
    public CouponGift couponGift;
    public Address address; // 地址
    public Shipment shipment; // 配送方式
    public Bag bag; // 环保袋
    public StockAlert stockAlert; // 缺货提醒
    public Notice notice; // 门店公告
    public OnTimeInsurance onTimeInsurance; // 准时保
    public IDCardVO realNameAuthentication; //（身份证、实名实卡）验证
    /**
     * Rebuilt from scratch on every getMoudleList call. A list returned earlier is not updated
     * when the fields change later.
     */
    private List<CheckoutModule> moudleList;


    /**
     * Adds 16 module fields in a fixed order, nulls included, and then sorts by rank. Because
     * Collections.sort is stable, modules with equal rank keep the insertion order below. For
     * example, if payment and coupon both have rank 3, payment comes first. Nulls stay in the
     * returned list, so callers must check each entry.
     */
    public List<CheckoutModule> getMoudleList() {
        moudleList = new ArrayList<CheckoutModule>();
        // This insertion order only decides ties between equal ranks. It is not the display order.
        moudleList.add(payment);
        moudleList.add(coupon);
        moudleList.add(assets);
        moudleList.add(card);
        moudleList.add(covert);
        moudleList.add(vendorCoupon);
        moudleList.add(point);
        moudleList.add(remark);
        moudleList.add(bill);
        moudleList.add(wares);
        moudleList.add(invoice);
        moudleList.add(stockAlert);
        moudleList.add(bag);
        moudleList.add(notice);
        moudleList.add(onTimeInsurance); // 准时保
        moudleList.add(realNameAuthentication); //（身份证、实名实卡）验证

        // 按模块rank升序排列，空模块排在最前
        Collections.sort(moudleList, new Comparator<CheckoutModule>() {
            // A null module counts as rank -1, so it sorts before every module with rank 0 or
            // more. Take payment with rank 5, coupon null and wares with rank 2: the result is
            // coupon (null), wares, payment. A real module whose rank is -1 ties with the nulls
            // and keeps its insertion position among them.
            public int compare(CheckoutModule lhs, CheckoutModule rhs) {
                int left;
                int right;
                if (null == lhs) {
                    left = -1;
                } else {
                    left = lhs.getMoudleRank();
                }
                if (null == rhs) {
                    right = -1;
                } else {
                    right = rhs.getMoudleRank();
                }
                // Comparing explicitly instead of subtracting gives -1, 0 or 1 with no int
                // overflow for extreme ranks.
                if (left > right) {
                    return 1;
                } else if (left < right) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        return moudleList;
    }
}

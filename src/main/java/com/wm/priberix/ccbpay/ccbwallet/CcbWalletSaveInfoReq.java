/*
 * Request parameter holder for saving wallet details; the constructor copies system mark, channel
 * code, account id, user id, joint member and face payment text, plus an int types.
 */
package com.wm.priberix.ccbpay.ccbwallet;

import com.priberix.framework.network.http.ApiParam;

public class CcbWalletSaveInfoReq extends ApiParam {

    public String sysMark;
    public String channelCode;
    public String digtAccArId;
    public String userId;
    public String jointMember;//联名会员信息
    public String facePayment; //刷脸支付信息
    public int types;

    /**
     * type_kh and type_xh are the two constants given here for the types field.
     */
    public static final int type_kh = 1;
    public static final int type_xh = 2;

    public CcbWalletSaveInfoReq(String sysMark, String channelCode, String digtAccArId, String userId, String jointMember, String facePayment, int types) {
        this.sysMark = sysMark;
        this.channelCode = channelCode;
        this.digtAccArId = digtAccArId;
        this.userId = userId;
        this.jointMember = jointMember;
        this.facePayment = facePayment;
        this.types = types;
    }
}

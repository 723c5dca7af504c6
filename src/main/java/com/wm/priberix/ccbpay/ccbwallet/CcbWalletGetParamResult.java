/*
 * Response holder for the wallet parameter call, made only of public string fields such as the app
 * key, two URL and public key pairs, channel code and account id.
 */
package com.wm.priberix.ccbpay.ccbwallet;

import com.priberix.framework.network.http.BasePo;

public class CcbWalletGetParamResult extends BasePo {

    public String appKey;
    public String bPublicUrl;
    public String bPublicKey;
    public String sPublicUrl;
    public String sPublicKey;
    public String channelCode;
    public String digtAccArId;
    public String gpsLocation;
    public String guideTitle;
    public String leadHint;
    public String eSafeKey;
    public String faceUrl;

    @Override
    public String toString() {
        // Joins the fields as name='value' into one line, and a null field prints as null. faceUrl
        // is not included.
        return "CcbWalletGetParamResult{" +
                "appKey='" + appKey + '\'' +
                ", bPublicUrl='" + bPublicUrl + '\'' +
                ", bPublicKey='" + bPublicKey + '\'' +
                ", sPublicUrl='" + sPublicUrl + '\'' +
                ", sPublicKey='" + sPublicKey + '\'' +
                ", channelCode='" + channelCode + '\'' +
                ", digtAccArId='" + digtAccArId + '\'' +
                ", gpsLocation='" + gpsLocation + '\'' +
                ", guideTitle='" + guideTitle + '\'' +
                ", leadHint='" + leadHint + '\'' +
                ", eSafeKey='" + eSafeKey + '\'' +
                '}';
    }
}

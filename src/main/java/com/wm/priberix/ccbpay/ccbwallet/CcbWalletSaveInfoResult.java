/*
 * Empty response type; all its members come from BasePo.
 */
package com.wm.priberix.ccbpay.ccbwallet;

import com.priberix.framework.network.http.BasePo;

public class CcbWalletSaveInfoResult extends BasePo {
}

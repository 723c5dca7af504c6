/*
 * Response holding two lists on top of BasePo: booth entries of OfflineActivityBean and vendorInfo
 * entries of OfflineVendorBean.
 */
package com.wm.priberix.business.dto.pay.qrforunionpay;

import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.business.dto.OfflineActivityBean;
import com.wm.priberix.business.dto.OfflineVendorBean;

import java.util.List;

public class CooperateVendorResponse extends BasePo {
 public List<OfflineActivityBean> booth;
 public List<OfflineVendorBean> vendorInfo;
 }

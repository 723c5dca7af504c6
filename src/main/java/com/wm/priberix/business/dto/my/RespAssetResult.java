package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;

/**
 * 描述:  我的资产 接口接收数据bean
 *
 */
public class RespAssetResult implements INoConfuse {

	/** 是否存在支付密码  */
	public boolean existPayPassword;
	/** 卡券数量  */
	public int cardNum;
	/** 钱包金额  */
	public String totalBalanceForYuan;//以元为单位
}

/*
 * Holds the values the payment flow shares: the wallet package and activity names, the SDK
 * identity sent with each launch, and URL templates whose %s takes the order session.
 */
package com.cmcc.wallet.openpay;

public final class MocamOpenPayConfig {
	
	protected static final int SDK_ID=2;
	public static final int SDK_VERSION_CODE=160160;
	public static final String SDK_VERSION_NAME="1.6";
	protected static final String MOCAM_PACKAGE_NAME="com.cmcc.wallet";
	protected static final String MOCAM_NEW_PACKAGE_NAME="com.cmcc.hebao";
	protected static final String MOCAM_OPEN_PAY_ACTIVITY="com.cmcc.wallet.mocam.activity.MocamSDKEntry";
	/**
	 * Written by pay and read by the entry activity to rebuild the choose URL.
	 */
	public static String orderSession;//暂存
	
	public static final String CHOOSE_URL = "https://p.wallet.example/ptw/tohebaopay.xhtml?sessionId=%s";
	public static final String PAY_URL = "https://ipos.wallet.example/wap/index.xhtml?sessionId=%s";
	
}

package com.wm.priberix.dto;

public class UserProtocelBean {
	/**
	 * Single address string that is null until set, so check it before loading.
	 */
	public String protocolUrl;
	// the page-based app's answer: the privacy policy, the user agreement and the CCB privacy policy
	public String privacyProtocol;
	public String userProtocolUrl;
	public String ccbPrivacyProtocol;
}

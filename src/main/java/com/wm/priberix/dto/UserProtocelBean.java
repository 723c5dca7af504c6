package com.wm.priberix.dto;

public class UserProtocelBean {
	/**
	 * Single address string that is null until set, so check it before loading.
	 */
	public String protocolUrl;
}

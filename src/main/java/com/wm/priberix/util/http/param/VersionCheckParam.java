package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

/**
 * Asks for the latest app version: the installed version name and the platform.
 */
public class VersionCheckParam extends ApiParam {
	public String version;
	public String platform;
	public int reason;

	public void setVersion(String version) {
		this.version = version;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setReason(int reason) {
		this.reason = reason;
	}
}

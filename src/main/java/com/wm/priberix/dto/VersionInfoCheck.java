/*
 * Holds whether an update exists along with the version data, through private fields with getters
 * and setters.
 */
package com.wm.priberix.dto;

/**
 * App版本信息检查
 * 
 */

public class VersionInfoCheck {

	/**
	 * A Boolean object, so it can be null as well as true or false; unboxing a null getHasUpdate()
	 * result throws NullPointerException.
	 */
	private Boolean hasUpdate;

	private VersionInfo versionInfo;

	@Override
	public String toString() {
		return "VersionInfoCheck [hasUpdate=" + hasUpdate + ", versionInfo="
				+ versionInfo + "]";
	}

	public Boolean getHasUpdate() {
		return hasUpdate;
	}

	public void setHasUpdate(Boolean hasUpdate) {
		this.hasUpdate = hasUpdate;
	}

	public VersionInfo getVersionInfo() {
		return versionInfo;
	}

	public void setVersionInfo(VersionInfo versionInfo) {
		this.versionInfo = versionInfo;
	}
}

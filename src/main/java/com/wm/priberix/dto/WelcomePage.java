/*
 * Holds welcome page data (a subject, an image string and a modification time) behind getters and
 * setters; Serializable.
 */
package com.wm.priberix.dto;

import java.io.Serializable;

public class WelcomePage implements Serializable {

	private String welcomeSubject;
	private String welcomeImageReal;
	/**
	 * A boxed Long, so it stays null until set, and unboxing that null throws
	 * NullPointerException.
	 */
	private Long modifiedDate;

	public String getWelcomeSubject() {
		return welcomeSubject;
	}

	public void setWelcomeSubject(String welcomeSubject) {
		this.welcomeSubject = welcomeSubject;
	}

	public String getWelcomeImageReal() {
		return welcomeImageReal;
	}

	public void setWelcomeImageReal(String welcomeImageReal) {
		this.welcomeImageReal = welcomeImageReal;
	}

	public Long getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(Long modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

}

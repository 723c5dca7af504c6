/*
 * Holds one private WelcomePage with a getter and no setter, serializable under a fixed version.
 */
package com.wm.priberix.dto;

import java.io.Serializable;

/**
 * 欢迎页接口返回：当前的欢迎页，没有时为null
 */
public class WelcomePageCheck implements Serializable {

	private static final long serialVersionUID = 1L;

	private WelcomePage welcomePage;

	public WelcomePage getWelcomePage() {
		return welcomePage;
	}
}

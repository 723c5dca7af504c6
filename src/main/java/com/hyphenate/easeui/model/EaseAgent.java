/*
 * Holds an avatar string and a user nickname as public fields.
 */
package com.hyphenate.easeui.model;

public class EaseAgent {

	public String avatar;

	public String userNickname;
}

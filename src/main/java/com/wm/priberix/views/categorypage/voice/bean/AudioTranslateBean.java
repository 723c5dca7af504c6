/*
 * Holds the voice search reply parsed from the upload response, with a text and a keyword.
 */
package com.wm.priberix.views.categorypage.voice.bean;

import com.priberix.framework.network.http.BasePo;

/**
 * 语音搜索返回的bean
 */
public class AudioTranslateBean extends BasePo {

	/**
	 * {"text":"电视","keyword":"电视"}
	 */
	public String text;
	public String keyword;
}

/*
 * Holds a single url string and nothing else.
 */
package com.wm.priberix.dto;

public class HelpUrl {

	public String url;
}

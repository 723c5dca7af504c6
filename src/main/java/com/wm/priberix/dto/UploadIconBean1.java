/*
 * Holds an image path and an image URL as strings.
 */
package com.wm.priberix.dto;

public class UploadIconBean1 {
	public String imagePath;
	public String imageUrl;
	
}

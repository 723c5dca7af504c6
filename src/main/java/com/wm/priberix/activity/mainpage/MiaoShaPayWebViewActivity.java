/*
 * Declares a web view screen that inherits all its behavior from CommonWebViewActivity.
 */
package com.wm.priberix.activity.mainpage;

public class MiaoShaPayWebViewActivity extends CommonWebViewActivity {
	
}

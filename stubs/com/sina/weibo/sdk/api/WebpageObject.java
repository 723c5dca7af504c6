/* Stand-in for the old Sina Weibo share SDK (com.sina.weibo.sdk), which no registry serves (the served SDK has another API):
   Weibo is never installed here, so a share is refused and no response ever comes back. */
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
}

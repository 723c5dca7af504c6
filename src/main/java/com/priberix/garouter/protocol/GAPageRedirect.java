package com.priberix.garouter.protocol;

import java.util.Map;

/**
 * Rewrites a url before the navigator opens it. A null result cancels the navigation.
 */
public interface GAPageRedirect {
    String pageRedirectForUrl(String url, Map<String, Object> param);
}

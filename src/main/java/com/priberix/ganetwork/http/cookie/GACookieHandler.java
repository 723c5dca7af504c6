/*
 * OkHttp cookie jar that keeps no cookies from responses and gives every request the same static
 * list, shared by all instances and initially empty.
 */
package com.priberix.ganetwork.http.cookie;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class GACookieHandler implements CookieJar {
    private static List<Cookie> cookieList = new ArrayList<>();

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieList;
    }
}

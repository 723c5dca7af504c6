package com.priberix.mine.response.login;

/**
 * The pay password last entered, with the time it was kept; the pay pages reuse it for a while
 * (OrderPayPage: ten minutes) instead of asking again.
 */
public class PayPasswordCacheBean {
    private String password;
    private long cacheTime;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }
}

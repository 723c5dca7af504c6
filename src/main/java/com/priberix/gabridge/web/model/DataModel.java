/*
 * Carries the fields a JS call passes to the native bridge, with toString listing all four.
 */
package com.priberix.gabridge.web.model;

import java.util.Map;

/**
 * js传递给原生桥所用model
 */
public class DataModel {
    public String url;//跳转url
    public Map<String, Object> context;//gapp context

    /**
     * Kept as text, not as a number.
     */
    public String backCount;//需要返回的层数
    public String param;

    @Override
    public String toString() {
        return "DataModel{" +
                "url='" + url + '\'' +
                ", context=" + context +
                ", backCount='" + backCount + '\'' +
                ", param='" + param + '\'' +
                '}';
    }
}

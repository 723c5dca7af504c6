/*
 * Plain holder for a URL jump's data: target URL, a parameter map, a back count kept as a String,
 * and the raw JSON param; toString prints all four.
 */
package com.priberix.model;

import java.util.Map;

/**
 * URL跳转的Data模型
 */
public class DataModel {

    /**跳转的URL*/
    public String url;

    /**传递的参数*/
    public Map<String,Object> context;

    /**返回的页面数量*/
    public String backCount;

    /**JSON传递过来的字符串*/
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

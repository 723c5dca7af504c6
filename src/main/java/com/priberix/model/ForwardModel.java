/*
 * Pairs a handler name with its DataModel payload; toString prints both, with data through
 * DataModel.toString.
 */
package com.priberix.model;

/**
 * 从桥架传递过来的模型
 */
public class ForwardModel {

    /**调用的方法*/
    public String handlerName;

    /**桥架传递过来的数据*/
    public DataModel data;

    @Override
    public String toString() {
        return " ForwardModel: handlerName = "+handlerName+" ,data :"+data;
    }
}

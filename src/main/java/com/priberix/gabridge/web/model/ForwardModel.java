/*
 * Pairs a bridge handler name with the DataModel it receives; toString embeds that model's own
 * toString.
 */
package com.priberix.gabridge.web.model;

/**
 * js传递给原生桥所用model
 */
public class ForwardModel {
   public String handlerName;
   public DataModel data;

    @Override
    public String toString() {
        return  " ForwardModel: " +
                "handlerName = " + handlerName +
                " ,data :" + data;
    }
}

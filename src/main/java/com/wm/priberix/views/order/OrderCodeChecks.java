/*
 * Static predicates on an order status code, each true only when the given int equals the number
 * in the method's name. They share no state and do no range checks, so an unknown code makes every
 * one of them return false.
 */
package com.wm.priberix.views.order;

public class OrderCodeChecks {

    /**
     * The parameter is a primitive int, so passing a null Integer throws NullPointerException on
     * unboxing before the check runs.
     */
    public static boolean isStatus51(int currentStatusCode) {
        return 51 == currentStatusCode;
    }

    public static boolean isStatus11(int currentStatusCode) {
        return 11 == currentStatusCode;
    }

    public static boolean isStatus71(int currentStatusCode) {
        return 71 == currentStatusCode;
    }

    public static boolean isStatus61(int currentStatusCode) {
        return 61 == currentStatusCode;
    }

    public static boolean isStatus52(int currentStatusCode) {
        return 52 == currentStatusCode;
    }

    public static boolean isStatus91(int currentStatusCode) {
        return 91 == currentStatusCode;
    }

    public static boolean isStatus81(int currentStatusCode) {
        return 81 == currentStatusCode;
    }

    public static boolean isStatus56(int currentStatusCode) {
        return 56 == currentStatusCode;
    }

    public static boolean isStatus12(int currentStatusCode) {
        return 12 == currentStatusCode;
    }

    public static boolean isStatus22(int currentStatusCode) {
        return 22 == currentStatusCode;
    }

    public static boolean isStatus25(int currentStatusCode) {
        return 25 == currentStatusCode;
    }

    public static boolean isStatus70(int currentStatusCode) {
        return 70 == currentStatusCode;
    }
}

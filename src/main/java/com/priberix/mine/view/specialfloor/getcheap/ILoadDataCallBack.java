/*
 * Reports a bargain request's outcome: success with a title, failure, or an empty result.
 */
package com.priberix.mine.view.specialfloor.getcheap;

public interface ILoadDataCallBack {
    void onSuccess(String title, long timeCountDownMillis);

    void onFailed();

    void onEmpty();
}

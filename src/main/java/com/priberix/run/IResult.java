package com.priberix.run;

/**
 * Asynchronous result of a module service call.
 */
public interface IResult {
    void result(Object o);
}

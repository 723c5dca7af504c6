/*
 * Contract with one method that takes a script string and returns its result as a string.
 */
package com.priberix.appframework.view;

public interface DMEvaluateScript {
  String evaluateScript(String script);
}

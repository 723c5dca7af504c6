/*
 * Contract for a script engine that evaluates code and exposes its window and galleon objects.
 */
package com.priberix.appframework.jsengine;

public interface JSEngine {
	JSObject evaluate(String script);

	String evaluateMethodScript(String script);

	JSObject getGalleonObject();

	JSObject getWindowObject();
}

/*
 * Wraps one script-engine value so callers can set its properties, call its methods or unwrap it.
 */
package com.priberix.appframework.jsengine;

public interface JSObject {
	void setProperty(String propertyName, Object value);

	Object unwrap();

	JSObject callMethod(String methodName, Object[] param);

	@Override
	String toString();
}

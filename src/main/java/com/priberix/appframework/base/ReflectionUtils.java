/*
 * Sets an object's property from a string by reflection. It finds a setter or field by property
 * name, works out the target type, converts the string to that type and assigns it. Lookups return
 * null instead of throwing when nothing matches, and setBasicPropertyValue reports whether an
 * assignment happened.
 */
package com.priberix.appframework.base;

import com.priberix.appframework.log.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionUtils {

	protected static Logger logger = new Logger(ReflectionUtils.class);

	/**
	 * 获得property的set 方法
	 */
	public static Method getSetterForProperty(Class type, String property) {
		// Asks for a public method named "set" plus the capitalised property, with no parameter
		// types. For example, "name" gives setName().
		Method m = null;
		try {
			m = type.getMethod("set" + StringUtils.firstToUpper(property));
		} catch (NoSuchMethodException e) {
			logger.debug("NoSuchMethodException --->" + type.getSimpleName() + "." + property);
		}
		return m;
	}

	public static Field getFieldForProperty(Class type, String property) {
		Field f = null;
		try {
			// Declared fields include private ones, but only from this class. The public-field
			// fallback also searches superclasses.
			f = type.getDeclaredField(property);
		} catch (NoSuchFieldException e) {
			logger.debug("NoSuchFieldException --->" + type.getSimpleName() + "." + property);
			try {
				f = type.getField(property);
			} catch (NoSuchFieldException e1) {
			}
		}
		return f;
	}

	public static Class getPropertyClass(Class targetCls, String property) {
		// Uses the setter's first parameter type, then the field's declared type, and returns null
		// when neither exists.
		Method setter = ReflectionUtils.getSetterForProperty(targetCls, property);
		if (setter != null) {
			Class[] params = setter.getParameterTypes();
			if (params != null && params.length > 0) {
				return params[0];
			}
		}
		Field f = ReflectionUtils.getFieldForProperty(targetCls, property);
		return f != null ? f.getType() : null;
	}

	public static boolean setBasicPropertyValue(Object targetObj, String property, String value) {
		boolean updated = false;
		if (targetObj != null) {
			Class targetCls = targetObj.getClass();
			Class type = ReflectionUtils.getPropertyClass(targetCls, property);
			Method setter = getSetterForProperty(targetCls, property);
			// A setter failure is printed rather than returned, so the field path is still tried.
			if (setter != null) {
				try {
					setter.invoke(targetObj, convertBasicValue(type, value));
					return true;
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			Field f = ReflectionUtils.getFieldForProperty(targetCls, property);
			if (f != null) {
				if (!f.isAccessible()) {
					// Lets private or protected fields be written.
					f.setAccessible(true);
				}
				try {
					// Only IllegalAccessException is caught here. A conversion error such as
					// NumberFormatException reaches the caller.
					f.set(targetObj, convertBasicValue(type, value));
					updated = true;
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}

			}
		}
		return updated;
	}

	public static Object convertBasicValue(Class type, String value) {
		Object realValue = value;
		// String targets keep the value unchanged.
		if (String.class.isAssignableFrom(type)) {

		} else if (int.class.equals(type) || Integer.class.equals(type)) {
			// Example: int.class with "42" yields a boxed Integer 42 for invoke or set. A
			// malformed or null string throws NumberFormatException.
			realValue = Integer.parseInt(value);
		} else if (float.class.equals(type) || Float.class.equals(type)) {
			realValue = Float.parseFloat(value);
		} else if (double.class.equals(type) || Double.class.equals(type)) {
			realValue = Double.parseDouble(value);
		} else if (long.class.equals(type) || Long.class.equals(type)) {
			realValue = Long.parseLong(value);
		} else if (short.class.equals(type) || Short.class.equals(type)) {
			realValue = Short.parseShort(value);
		} else if (boolean.class.equals(type) || Boolean.class.equals(type)) {
			// True only for "true" in any letter case; any other text, or null, gives false.
			realValue = Boolean.parseBoolean(value);
		} else if (type.isEnum()) {
			// Needs the exact constant name; an unknown name throws IllegalArgumentException.
			realValue = Enum.valueOf((Class<Enum>) type, value);
		} else {
			// Unsupported types yield null.
			realValue = null;
			value = null;
		}
		return realValue;
	}

}

/*
 * Wraps any value Rhino returns, together with its engine, so callers can write properties into
 * script objects and invoke their functions. setProperty converts Java values with
 * Context.javaToJS before storing them. It accepts a plain name, or a name[index] form that writes
 * into a numeric slot of a child object and creates that child when it is absent. callMethod runs
 * a named function with the wrapped object as both scope and this, using the engine's Context, and
 * wraps a non-null result the same way.
 */
package com.priberix.appframework.jsengine.impl.rhino;

import com.priberix.appframework.jsengine.JSObject;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class JSRhinoObject implements JSObject {
	private Object rhinoObject;
	private JSRhinoEngine rhinoEngine;

	public JSRhinoObject(Object obj, JSRhinoEngine rhinoEngine) {
		this.rhinoObject = obj;
		this.rhinoEngine = rhinoEngine;
	}

	@Override
	public void setProperty(String propertyName, Object propertyValue) {
		// Writes to values that are not Scriptable, such as a bare Java string result, are
		// silently ignored.
		if (!(rhinoObject instanceof Scriptable)) {
			return;
		}
		Scriptable rhinoScriptable = (Scriptable) rhinoObject;
		int hashIndex = propertyName.indexOf("[");
		// At least one character must precede "[": for example, "items[2]" gives name "items" and
		// index 2, while "[2]" or a name with no bracket is stored as a plain property.
		if (hashIndex > 0) {
			int hashIndex2 = propertyName.indexOf("]");
			// If "]" is missing or comes before "[", nothing is written at all.
			if (hashIndex2 > hashIndex) {
				String methodName = propertyName.substring(0, hashIndex);
				String methodPropertyName = propertyName.substring(hashIndex + 1, hashIndex2);
				Object method = rhinoScriptable.get(methodName, rhinoScriptable);
				NativeObject nObj = null;
				if (method instanceof NativeObject) {
					nObj = (NativeObject) method;
				}
				if (null == nObj) {
					nObj = new NativeObject();
					rhinoScriptable.put(methodName, (NativeObject) rhinoObject, nObj);
				}
				// The bracket text must be a decimal integer; "items[x]" throws
				// NumberFormatException.
				nObj.put(Integer.parseInt(methodPropertyName), nObj, Context.javaToJS(propertyValue, rhinoScriptable));
			}
		} else {
			ScriptableObject.putProperty(rhinoScriptable, propertyName, Context.javaToJS(propertyValue, rhinoScriptable));
		}
	}

	@Override
	public Object unwrap() {
		return rhinoObject;
	}

	@Override
	public JSObject callMethod(String methodName, Object[] param) {
		JSObject rc = null;
		// Only plain script objects are searched; any other wrapped value returns null.
		if (!(rhinoObject instanceof NativeObject)) {
			return rc;
		}
		NativeObject nObj = (NativeObject) rhinoObject;
		Object method = nObj.get(methodName);
		if (null == method || !(method instanceof NativeFunction)) {
			return rc;
		}
		// Arguments are passed to the function as given, without javaToJS conversion.
		Object r = ((NativeFunction) method).call(rhinoEngine.rhino, nObj, nObj, param);
		if (null != r) {
			rc = new JSRhinoObject(r, rhinoEngine);
		}
		return rc;
	}

	@Override
	public String toString() {
		// A wrapped Java object, such as the engine stored in window.__engine__, prints via the
		// Java object's own toString.
		if (rhinoObject instanceof NativeJavaObject) {
			return ((NativeJavaObject) rhinoObject).unwrap().toString();
		} else {
			return rhinoObject.toString();
		}
	}
}

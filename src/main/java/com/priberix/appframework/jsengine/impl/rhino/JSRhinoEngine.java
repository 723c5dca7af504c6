/*
 * Runs JavaScript through Rhino in one global scope built at construction, and wraps each non-null
 * result in a JSRhinoObject. The constructor enters a Rhino Context, installs the safe standard
 * objects and switches to interpreted mode. It then creates window, window.__engine__ holding this
 * Java instance, and galleon. Last, it defines script functions log, decodeURI and encodeURI,
 * which call back into this instance's public methods through window.__engine__.engine, so that
 * property must exist before they run. evaluateScript and evaluateMethodScript both evaluate a
 * script and return the toString of its unwrapped result, or null.
 */
package com.priberix.appframework.jsengine.impl.rhino;

import android.util.Log;

import com.priberix.appframework.jsengine.JSEngine;
import com.priberix.appframework.jsengine.JSObject;
import com.priberix.appframework.log.Logger;
import com.priberix.appframework.navigator.UrlEncoder;
import com.priberix.appframework.view.DMEvaluateScript;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

public class JSRhinoEngine implements JSEngine, DMEvaluateScript {
	private static Logger logger = new Logger(JSRhinoEngine.class);

	public Context rhino;
	Scriptable globalScope;
	JSObject windowObject;
	JSObject engineObject;
	JSObject galleonObject;
	
	public JSRhinoEngine() {
		// Context.enter binds this Context to the current thread.
		rhino = Context.enter();
		globalScope = rhino.initSafeStandardObjects();
		// Level -1 selects Rhino's interpreter, which runs scripts without generating JVM classes.
		rhino.setOptimizationLevel(-1);
		// An assignment expression evaluates to the assigned object, so windowObject, engineObject
		// and galleonObject wrap the new objects themselves.
		windowObject = evaluate("window={}");
		engineObject = evaluate("window.__engine__ = {};");
		// evaluate returns null on any failure, and the guard avoids dereferencing that.
		if (engineObject != null) {
			engineObject.setProperty("engine", this);
		}
		galleonObject = evaluate("galleon = {};");
		injectGlobalFunctions();
	}

	@Override
	public JSObject getGalleonObject() {
		return galleonObject;
	}

	@Override
	public JSObject getWindowObject() {
		return windowObject;
	}

	/**
	 * These declarations replace the standard decodeURI and encodeURI in the global scope with
	 * versions backed by UrlEncoder.
	 */
	private void injectGlobalFunctions() {
		evaluate("function log(msg){window.__engine__.engine.log(msg);}");
		evaluate("function decodeURI(msg){return window.__engine__.engine.decodeURI(msg);}");
		evaluate("function encodeURI(msg){return window.__engine__.engine.encodeURI(msg);}");
	}

	@Override
	public JSObject evaluate(String script) {
		JSObject rc = null;
		try {
			Object r = rhino.evaluateString(globalScope, script, "defaultSourceName", 1, null);
			if (null != r) {
				rc = new JSRhinoObject(r, this);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return rc;
	}

	public void log(String msg) {
		// Written at error priority under a fixed tag, bypassing Logger's levels and filters.
		Log.e("UPAPPENGINE", msg);
	}

	public String decodeURI(String msg) {
		return UrlEncoder.unescape(msg);
	}

	public String encodeURI(String msg) {
		return UrlEncoder.escape(msg);
	}

	@Override
	public String evaluateScript(String script) {
		String rc = null;
		JSObject object = evaluate(script);
		if (object != null) {
			Object obj = object.unwrap();
			if (obj != null) {
				rc = obj.toString();
			}
		}
		return rc;
	}

	@Override
	public String evaluateMethodScript(String script) {
		String rc = null;
		JSObject object = evaluate(script);
		if (object != null) {
			Object obj = object.unwrap();
			if (obj != null) {
				rc = obj.toString();
			}
		}
		return rc;
	}

}

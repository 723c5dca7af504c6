package com.priberix.webview.injector;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A model method the page may call. A synchronous method takes the call's data (JSON text) and returns its answer;
 * an asynchronous one (isAsync) takes the data and a {@code Js2JBridge.IResult} to answer through.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JsMethod {
    /** The name the page calls; "" for the method's own name. */
    String name() default "";

    /** Whether a script for the method is put into the page. */
    boolean injectJs() default false;

    boolean isAsync() default false;
}

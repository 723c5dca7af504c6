package com.priberix.webview.injector;

/**
 * A model whose {@link JsMethod} methods the page may call, once handed to {@code injector.injectObject}.
 */
public class BaseInjectModel {
}

package com.priberix.webview.injector;

/**
 * Puts scripts and callable models into a web page.
 */
public interface IInjector {

    /** When a script is run: before the page loads, or when the page has loaded (the hook scripts). */
    enum TYPE {
        ON_INIT,
        ON_SCRIPT_FILE_INTERCEPT
    }

    void injectJs(TYPE type, String script);

    void injectObject(Object model);
}

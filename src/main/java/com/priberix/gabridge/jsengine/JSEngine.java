package com.priberix.gabridge.jsengine;

/**
 * JSEngine是JSVM的抽象,给Java层提供执行JavaScript脚本的接口，
 * 其他对JavaScript脚本的操作全部通过JSObject的抽象来支持
 */
public interface JSEngine {
    /**
     * 对传入的字符串执行JavaScript求值
     * @param javascript 需要执行的JS字符串,如 handler.method({params})
     * @return JS执行结果
     */
    JSObject evaluate(String javascript);

    /**
     * 获取JS全局核心对象galleon
     *
     * @return galleon的JSObject
     */
    JSObject getGalleonObject();

    /**
     * 获取JS全局核心对象window
     *
     * @return window的JSObject
     */
    JSObject getWindowObject();

    /**
     * Unlike evaluate, this gives the result as a String rather than a JSObject.
     */
    String evaluateMethodScript(String script);
}

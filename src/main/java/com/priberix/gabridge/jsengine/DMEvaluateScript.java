package com.priberix.gabridge.jsengine;

/**
 * JS引擎对JS脚本求值
 */
public interface DMEvaluateScript {
    /**
     * JS引擎对JS脚本求值
     *
     * @param scriptString 需要执行的JS字符串,如 handler.method({params})
     * @return JS执行结果 或者Activity返回的数据
     */
    String evaluateScript(String scriptString);
}

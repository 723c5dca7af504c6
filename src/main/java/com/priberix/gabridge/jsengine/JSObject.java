package com.priberix.gabridge.jsengine;

/**
 * JSEngine是JSVM的抽象,给Java层提供执行JavaScript脚本的接口，
 * 其他对JavaScript脚本的操作全部通过JSObject的抽象来支持
 */
public interface JSObject {
    /**
     * 调用JavaScript Object的方法，模拟执行 JS方法调用  functionName(args)
     *
     * @param functionName 方法名称
     * @param args         参数
     * @return 方法执行结果
     */
    JSObject callMethod(String functionName, Object[] args);

    /**
     * 设置js对象属性值
     *
     * @param key   属性名
     * @param value 属性值
     */
    void setProperty(String key, Object value);

    /**
     * 当前JSObject的字符串表示
     */
    @Override
    String toString();

    /**
     * 获取当前JSObject的内容
     */
    Object unwrap();
}

package org.litepal.util;

public class LogUtil {
}

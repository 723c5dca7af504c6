/*
 * Closes a Closeable quietly: a null is ignored and an IOException from close is swallowed.
 */
package com.priberix.module.im.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * IO 工具
 */
public class IOUtils {

    public static void close(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}

/*
 * Reads a whole InputStream into a byte array in 4096-byte chunks. inputStream2Byte adds closing
 * and turns a failure into an empty array, while readBytes leaves both to the caller.
 */
package com.priberix.framework.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流读取工具
 */
public class IOUtils {

    /**
     * 读完并关闭输入流，返回读到的字节；流为 null 或读取出错时返回空数组（不返回 null）
     */
    public static byte[] inputStream2Byte(InputStream inputStream) {
        if (inputStream == null) {
            return new byte[0];
        }
        try {
            return readBytes(inputStream);
        } catch (IOException e) {
            return new byte[0];
        } finally {
            // The close also runs after a successful read, so the caller must not use the stream
            // afterwards.
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 读到流尾，返回读到的字节；读取出错时抛出，流不关闭（由调用方关闭）
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}

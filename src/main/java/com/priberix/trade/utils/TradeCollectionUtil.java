/*
 * Copies a list by writing it to an in-memory object stream and reading it back, so the elements
 * and everything they reference are duplicated.
 */
package com.priberix.trade.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 集合工具
 */
public class TradeCollectionUtil {

    /**
     * 深拷贝一个列表（元素须可序列化）：改动拷贝不影响原列表的元素；失败时返回空列表
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> src) {
        // Null input gives a new empty list, the same result as a failed copy.
        if (src == null) {
            return new ArrayList<>();
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // Wrapped in an ArrayList so the top-level object is serializable; the copy comes back
            // as an ArrayList whatever type src was.
            out.writeObject(new ArrayList<>(src));
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return (List<T>) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}

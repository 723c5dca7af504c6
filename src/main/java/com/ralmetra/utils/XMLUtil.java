/*
 * Both methods pass a fixed integer, plus the DOM Node for getXML, to JniLib1570674008 and cast
 * the returned object to String or Transformer.
 */
package com.ralmetra.utils;

import com.bangcle.andJni.JniLib1570674008;

import javax.xml.transform.Transformer;

import org.w3c.dom.Node;

public class XMLUtil {
    private static final String TAG = "XMLUtil";

    private static Transformer getTransformer() {
        return (Transformer) JniLib1570674008.cL(220);
    }

    public static String getXML(Node node) {
        return (String) JniLib1570674008.cL(node, 221);
    }
}

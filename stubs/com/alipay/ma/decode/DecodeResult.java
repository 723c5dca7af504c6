/* Stand-in for the Alipay mPaaS scan engine (com.alipay.ma, com.alipay.mobile; the code holds its mascanengine service),
   which no registry serves: a working decoder that hands each preview frame on to ZXing (served) and reports the codes found
   in the engine's result form. */
package com.alipay.ma.decode;

public class DecodeResult {
    public String strCode;
    public int resultMaType;
    public char ecLevel;
    public int bitErrors;
    public int version;
    public int strategy;
    public int x;
    public int y;
    public int width;
    public int height;
}

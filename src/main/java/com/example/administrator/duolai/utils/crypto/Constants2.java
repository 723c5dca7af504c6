package com.example.administrator.duolai.utils.crypto;

/**
 * 加密用的常量
 */
public class Constants2 {

    /** 参数加密的 AES 密钥，由签名请求按环境设置 */
    public static String aesKey = "";
}

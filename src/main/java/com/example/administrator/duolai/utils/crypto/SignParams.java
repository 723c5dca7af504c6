/*
 * Carries the string fields of a signed request through getters and setters. SignUtil.signObject
 * reads fields by their declared names in sorted order, while UrlSigner reads them through the
 * getters in its own order. So renaming or adding a field changes what signObject signs for this
 * object.
 */
package com.example.administrator.duolai.utils.crypto;

/**
 * 签名请求的参数；sign 为其它参数的签名
 */
public class SignParams {

    private String serviceCode;
    private String serviceId;
    private String platformSerial;
    private String account;
    private String content;
    private String encode;
    private String extra;
    /**
     * signObject skips a field named exactly sign, so the signature is never part of its own
     * input.
     */
    private String sign;

    public String getServiceCode() { return serviceCode; }
    public void setServiceCode(String serviceCode) { this.serviceCode = serviceCode; }
    public String getServiceId() { return serviceId; }
    public void setServiceId(String serviceId) { this.serviceId = serviceId; }
    public String getPlatformSerial() { return platformSerial; }
    public void setPlatformSerial(String platformSerial) { this.platformSerial = platformSerial; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getEncode() { return encode; }
    public void setEncode(String encode) { this.encode = encode; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
}

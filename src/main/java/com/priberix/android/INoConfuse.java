package com.priberix.android;

/**
 * 混淆免疫接口
 */
public interface INoConfuse {
}

package com.symetor.main;

/**
 * 云认证页面之间传递参数的键
 */
public class Constants {
    /** OCR 识别类型（OcrIdentificationActivity.OcrIdentificationType） */
    public static final String OCR_RECOGNITION_TYPE = "OCR_RECOGNITION_TYPE";
}

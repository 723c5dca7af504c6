/* Plain stand-in for a screen of the bank's cloud-authentication SDK (OCR, identity checks, data
 * encryption: engines and services that no registry serves). It opens and shows that the service
 * is not available here; it recognizes, verifies and decrypts nothing. */
package com.symetor.main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class OcrIdentificationActivity extends Activity {

    /** 识别类型：身份证正面、身份证背面、银行卡 */
    public enum OcrIdentificationType {
        OCR_IDENTIFICATION_TYPE_FACE, OCR_IDENTIFICATION_TYPE_BACK, OCR_IDENTIFICATION_BANK
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("OcrIdentificationActivity: service not available");
        setContentView(text);
    }
}

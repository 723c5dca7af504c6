/* Plain stand-in for a screen of the bank's cloud-authentication SDK (OCR, identity checks, data
 * encryption: engines and services that no registry serves). It opens and shows that the service
 * is not available here; it recognizes, verifies and decrypts nothing. */
package com.symetor.main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class DataDecryptionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("DataDecryptionActivity: service not available");
        setContentView(text);
    }
}

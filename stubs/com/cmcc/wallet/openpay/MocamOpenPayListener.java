/* Stand-in for the China Mobile wallet pay SDK (com.cmcc.wallet.openpay), which no registry serves; the code holds the rest
   of its entry classes. */
package com.cmcc.wallet.openpay;

public interface MocamOpenPayListener {
    void onMocamPayResponse(int resultCode, String resultMsg, String data);
}

/* Stand-in for the CCB wallet SDK (com.ralmetra.api), which no registry serves (the code holds its utils): no bank service
   is reachable here, so initialisation fails and no H5 product opens. */
package com.ralmetra.api;

public interface ResponseThirdSDKListener {
    void onRespSDKWithHandle(String result);
}

/* Stand-in for the scan UI kit (com.rexnjc.ui), which no registry serves: its preview and overlay views, and a scan
   controller that decodes the camera's frames with zxing. */
package com.rexnjc.ui.as.tool;

public interface ScanInputSwitchListener {
    void handleResult(String result);

    default void handleResultError() {
    }

    default void handleCameraError() {
    }
}

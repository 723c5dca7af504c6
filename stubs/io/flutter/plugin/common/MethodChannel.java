/* Stand-in for the Flutter embedding (io.flutter), which no registry serves: no Dart engine runs here, so no channel call
   ever arrives. */
package io.flutter.plugin.common;

public class MethodChannel {
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    private final BinaryMessenger mMessenger;
    private final String mName;
    private MethodCallHandler mHandler;

    public MethodChannel(BinaryMessenger messenger, String name) {
        mMessenger = messenger;
        mName = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        mHandler = handler;
    }
}

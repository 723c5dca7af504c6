/* Stand-in for the Flutter embedding (io.flutter), which no registry serves: no Dart engine runs here, so no channel call
   ever arrives. */
package io.flutter.embedding.engine;

import io.flutter.plugin.common.BinaryMessenger;

public class FlutterEngine {
    private final BinaryMessenger mDartExecutor = new BinaryMessenger() { };

    /** The Dart executor (getDartExecutor; the code calls it by the obfuscated name b). */
    public BinaryMessenger b() {
        return mDartExecutor;
    }
}

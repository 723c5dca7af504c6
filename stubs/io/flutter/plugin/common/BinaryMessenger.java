/* Stand-in for the Flutter embedding (io.flutter), which no registry serves: no Dart engine runs here, so no channel call
   ever arrives. */
package io.flutter.plugin.common;

public interface BinaryMessenger {
}

/* Stand-in for the Flutter embedding (io.flutter), which no registry serves: no Dart engine runs here, so no channel call
   ever arrives. */
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

public class FlutterView extends FrameLayout {
    public enum RenderMode { surface, texture }

    public FlutterView(Context context) {
        super(context);
    }
}

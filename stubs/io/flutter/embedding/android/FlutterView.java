package io.flutter.embedding.android;

public class FlutterView {
}

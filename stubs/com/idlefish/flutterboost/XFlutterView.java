package com.idlefish.flutterboost;

public class XFlutterView {
}

package com.idlefish.flutterboost.containers;

public class FlutterFragment {
}

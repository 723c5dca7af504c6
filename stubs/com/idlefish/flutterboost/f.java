package com.idlefish.flutterboost;

public class f {
}

package com.idlefish.flutterboost;

public class g {
}

package com.idlefish.flutterboost.a;

public class d {
}

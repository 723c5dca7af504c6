package com.idlefish.flutterboost;

public class c {
}

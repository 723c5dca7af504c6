package com.facebook.react;

public class ReactPackage {
}

package com.facebook.react;

public class ReactRootView {
}

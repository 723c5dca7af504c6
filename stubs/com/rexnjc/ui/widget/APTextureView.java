package com.rexnjc.ui.widget;

public class APTextureView {
}

package com.qiyukf.unicorn.widget.flowlayout;

public class FlowLayout {
}

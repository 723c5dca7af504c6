package com.rexnjc.ui.widget.ma;

public class ToolScanTopView {
}

package com.rexnjc.ui.as.tool;

public class ScanInputSwitchListener {
}

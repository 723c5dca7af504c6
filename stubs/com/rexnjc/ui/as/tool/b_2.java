package com.rexnjc.ui.as.tool;

public class b_2 {
}

package com.rexnjc.ui.as.tool;

public class a_2 {
}

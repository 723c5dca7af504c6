package com.threed.jpct.util;

public class MemoryHelper {
}

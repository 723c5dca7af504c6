package com.threed.jpct.util;

public class b_2 {
}

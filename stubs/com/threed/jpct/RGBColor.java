package com.threed.jpct;

public class RGBColor {
}

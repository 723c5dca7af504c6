package com.opensource.svgaplayer;

public class SVGACallback {
}

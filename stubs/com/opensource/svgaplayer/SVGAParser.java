package com.opensource.svgaplayer;

public class SVGAParser {
}

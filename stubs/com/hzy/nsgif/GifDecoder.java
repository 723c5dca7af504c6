package com.hzy.nsgif;

public class GifDecoder {
}

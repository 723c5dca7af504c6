package com.threed.jpct;

public class FrameBuffer {
}

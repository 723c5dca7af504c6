package com.threed.jpct;

public class Camera {
}

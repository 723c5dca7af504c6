package com.threed.jpct;

public class Object3D {
}

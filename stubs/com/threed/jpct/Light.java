package com.threed.jpct;

public class Light {
}

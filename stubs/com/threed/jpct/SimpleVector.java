package com.threed.jpct;

public class SimpleVector {
}

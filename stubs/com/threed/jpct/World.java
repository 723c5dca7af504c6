package com.threed.jpct;

public class World {
}

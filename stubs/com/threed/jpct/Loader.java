package com.threed.jpct;

public class Loader {
}

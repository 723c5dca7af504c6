package com.threed.jpct;

public class IPaintListener {
}

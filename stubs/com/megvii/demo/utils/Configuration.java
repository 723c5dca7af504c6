package com.megvii.demo.utils;

public class Configuration {
}

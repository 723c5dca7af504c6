package com.baidu.location;

public class c_2 {
}

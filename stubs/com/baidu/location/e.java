package com.baidu.location;

public class e {
}

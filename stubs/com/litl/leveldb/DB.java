package com.litl.leveldb;

public class DB {
}

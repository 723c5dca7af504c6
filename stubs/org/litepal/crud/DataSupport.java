package org.litepal.crud;

public class DataSupport {
}

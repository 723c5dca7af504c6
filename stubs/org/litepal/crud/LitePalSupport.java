package org.litepal.crud;

public class LitePalSupport {
}

package org.litepal;

public class LitePal {
}

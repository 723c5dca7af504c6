package org.litepal;

public class LitePalApplication {
}

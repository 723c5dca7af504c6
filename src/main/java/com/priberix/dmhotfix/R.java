package com.priberix.dmhotfix;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f100080;
    }
}

package com.priberix.handle.task;

public final class R {
    private R() {
    }
}

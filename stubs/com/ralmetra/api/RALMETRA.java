package com.ralmetra.api;

public class RALMETRA {
}

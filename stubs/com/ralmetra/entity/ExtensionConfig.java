package com.ralmetra.entity;

public class ExtensionConfig {
}

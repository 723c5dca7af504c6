package com.megvii.licensemanager;

public class Manager {
}

package com.qiyukf.unicorn.ui.fragment;

public class ServiceMessageFragment {
}

package com.wm.priberix.base;

import androidx.fragment.app.Fragment;

/**
 * 基类 @{@link Fragment}
 * Fragment 下一个基类，可以在这里添加一些通用的方法
 */
public abstract class BaseFragment extends Fragment {
}

package com.wm.priberix.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the list and coupon fragments.
 */
public class PriberixFragment extends Fragment {
}

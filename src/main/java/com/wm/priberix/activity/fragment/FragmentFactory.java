/*
 * Creates a new BaseFragment from a host tag and a tab type. Only MAIN_ACTIVITY is handled, and
 * its four types map to HomePageFragment, SortFragment, CartFragment and MyInfoFragment. Any other
 * tag or type returns null, so callers must check the result.
 */
package com.wm.priberix.activity.fragment;

import androidx.fragment.app.Fragment;

import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.base.BaseFragment;
import com.wm.priberix.cart.CartFragment;

public class FragmentFactory {
	public static final int MAIN_ACTIVITY = 0x00000001;
	public static final int MAIN_ACTIVITY_HOME_FRAGMENT = 0x00000101;
	public static final int MAIN_ACTIVITY_PUBLISH_FRAGMENT = 0x00000102;
	public static final int MAIN_ACTIVITY_MESSAGE_FRAGMENT = 0x00000103;
	public static final int MAIN_ACTIVITY_MY_FRAGMENT = 0x00000104;

	public static BaseFragment createFragment(int hostTag, int type,
			BaseActivity activity) {
		BaseFragment f = null;
		// hostTag chooses which set of types applies; unknown tags fall through with null.
		switch (hostTag) {
		case MAIN_ACTIVITY:
			f = crateMainFragment(type, activity);
			break;
		}
		return f;
	}

	private static BaseFragment crateMainFragment(int type, BaseActivity activity) {
		BaseFragment f = null;
		switch (type) {
		case MAIN_ACTIVITY_HOME_FRAGMENT:
			// Fragment.instantiate builds the class by name through its no-argument constructor;
			// the cast needs each class to extend BaseFragment.
			f = (BaseFragment) Fragment.instantiate(activity,
					HomePageFragment.class.getCanonicalName());
			break;
		case MAIN_ACTIVITY_PUBLISH_FRAGMENT:
			f = (BaseFragment) Fragment.instantiate(activity,
					SortFragment.class.getCanonicalName());
			break;
		case MAIN_ACTIVITY_MESSAGE_FRAGMENT:
			f = (BaseFragment) Fragment.instantiate(activity,
					CartFragment.class.getCanonicalName());
			break;
		case MAIN_ACTIVITY_MY_FRAGMENT:
			f = (BaseFragment) Fragment.instantiate(activity,
					MyInfoFragment.class.getCanonicalName());
			break;
		}
		return f;
	}
}

/*
 * Shows a static help layout. On each resume it switches the host to mode 6. createToolbar
 * inflates its toolbar once and returns the cached view on later calls.
 */
package com.wm.priberix.scan.smartgo.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wm.priberix.R;
import com.wm.priberix.scan.OnFragmentChangeListener;

/**
 * 智能购物车使用帮助Fragment
 */
public class SmartGoUsinghelpFragment extends Fragment {

	private OnFragmentChangeListener scanCallback;
	private View toolbarView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must implement OnFragmentChangeListener; onResume calls it without a null
			// check.
			scanCallback = (OnFragmentChangeListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnScanIntroListener");
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_smartgo_usinghelp, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		scanCallback.setMode(6);
	}

	public View createToolbar(Context context) {
		if (toolbarView == null) {
			toolbarView = View.inflate(context, R.layout.smartgo_about_toolbar, null);
		}
		return toolbarView;
	}
}

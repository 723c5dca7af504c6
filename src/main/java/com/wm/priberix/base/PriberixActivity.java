/*
 * Base activity that forces portrait orientation and then locks it, so later orientation requests
 * from subclasses have no effect.
 */
package com.wm.priberix.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

public class PriberixActivity extends AppCompatActivity {

	private boolean orientationLocked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This call goes through the override below, so portrait becomes the one applied request;
		// if the activity is already portrait, the lock stays open.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onCreate(savedInstanceState);
	}

	// Only the first orientation request is applied; later ones are ignored.
	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		if (!orientationLocked) {
			super.setRequestedOrientation(requestedOrientation);
			orientationLocked = true;
		}
	}
}

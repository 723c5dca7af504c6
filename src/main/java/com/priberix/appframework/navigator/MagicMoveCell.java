/*
 * Mutable holder pairing an Android View with two flags, rotate3DByX and rotate3DByY, which stay
 * false unless the constructor or setters change them; the class only stores them and never acts
 * on them.
 */
package com.priberix.appframework.navigator;

import android.view.View;

public class MagicMoveCell {
	private View view;
	private boolean rotate3DByX = false;
	private boolean rotate3DByY = false;

	public MagicMoveCell(View view, boolean rotate3DByX, boolean rotate3DByY) {
		this.view = view;
		this.rotate3DByX = rotate3DByX;
		this.rotate3DByY = rotate3DByY;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public boolean isRotate3DByX() {
		return rotate3DByX;
	}

	public void setRotate3DByX(boolean rotate3DByX) {
		this.rotate3DByX = rotate3DByX;
	}

	public boolean isRotate3DByY() {
		return rotate3DByY;
	}

	public void setRotate3DByY(boolean rotate3DByY) {
		this.rotate3DByY = rotate3DByY;
	}
}

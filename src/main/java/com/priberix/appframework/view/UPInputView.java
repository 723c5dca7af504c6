/*
 * Wraps an EditText with no background that fills the view inside its padding, and passes hint,
 * text, colour, size and bold settings straight to it. setType maps a type name to an input class
 * and to plain or masked display.
 */
package com.priberix.appframework.view;

import android.content.Context;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

public class UPInputView extends UPView {
	private EditText editText;
	private String type;
	public UPInputView(Context context) {
		super(context);
		editText = new EditText(context);
		editText.setBackground(null);
		addView(editText);
		type = "text";
	}
	
	public void setPlaceholder(String placeholder) {
		editText.setHint(placeholder);
	}
	
	public void setPlaceholderColor(String color) {
		editText.setHintTextColor(parseColor(color));
	}
	
	public void setText(String text) {
		editText.setText(text);
	}
	
	public String getText() {
		return editText.getText().toString();
	}
	
	public void setType(String type) {
		this.type = type;
		editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); // 重置为明文显示
		// Each call first resets to visible text, so only "password" masks input. "email" uses the
		// same text class as "text", and an unknown type keeps the previous input type.
		if ("text".equals(type)) {
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
		} else if ("number".equals(type)) {
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else if ("email".equals(type)) {
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
		} else if ("password".equals(type)) {
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
			editText.setTransformationMethod(PasswordTransformationMethod.getInstance()); // 显示密码框
		}
	}
	
	public String getType() {
		return type;
	}
	
	public void setFontColor(String color) {
		editText.setTextColor(parseColor(color));
	}
	
	public void setFontSize(String size) {
		editText.setTextSize(parseSize(size));
	}
	
	public void setFontBold(String bold) {
		// Fake bold thickens the strokes through the paint instead of switching typeface.
		if(parseBoolean(bold))
			editText.getPaint().setFakeBoldText(true);
		else
			editText.getPaint().setFakeBoldText(false);
	}

	@Override
	public void layoutChildren() {
		// The EditText spans from the top-left padding to the width and height minus the right and
		// bottom padding, with padding truncated to int.
		int l = getLeft();
		int r = getRight();
		int t = getTop();
		int b = getBottom();
		
		int _x1 = (int) layoutParam.padding.left;
		int _y1 = (int) layoutParam.padding.top;
		int _x2 = (int) (r - l - layoutParam.padding.right);
		int _y2 = (int) (b - t - layoutParam.padding.bottom);

		editText.layout(_x1, _y1, _x2, _y2);
	}

}

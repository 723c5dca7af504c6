/*
 * Holds the row's name view for ProvincialAdapter row recycling.
 */
package com.wm.priberix.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ProHolder {
	ImageView ivChoose;
	TextView tvTypeName;
}

/*
 * Holds the row's name view for CountyAdapter row recycling.
 */
package com.wm.priberix.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CountyHolder {
	ImageView ivChoose;
	TextView tvTypeName;
}

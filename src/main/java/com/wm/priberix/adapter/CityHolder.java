/*
 * Holds the row's name view for CityAdapter row recycling.
 */
package com.wm.priberix.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CityHolder {
	ImageView ivChoose;
	TextView tvTypeName;
}

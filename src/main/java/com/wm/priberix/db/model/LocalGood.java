package com.wm.priberix.db.model;

import org.litepal.crud.DataSupport;

/**
 * A cart line kept on the device for a user who is not signed in: LitePal maps it to a table,
 * one row per sku.
 */
public class LocalGood extends DataSupport {

	private String sku;

	private int count;

	private boolean checked;

	public String getSku() {
		return sku;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}

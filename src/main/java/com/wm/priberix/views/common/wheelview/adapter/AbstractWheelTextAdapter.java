package com.wm.priberix.views.common.wheelview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberix.framework.utils.DMLog;

/**
 * Abstract wheel adapter provides common functionality for adapters.
 */
public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {
	// Text settings
	private int textColor = 0xFF585858;
	/**
	 * The size is in dip and is applied only by configureTextView.
	 */
	private int textSize = 18;

	// Current context
	protected Context context;
	// Layout inflater
	protected LayoutInflater inflater;

	// Items layout
	protected int itemResId;
	// Items text view resource. Used if resource is default
	protected int textViewResId;

	// Empty items resources
	protected int emptyItemResId;

	/**
	 * Constructor
	 * @param context the current context
	 */
	protected AbstractWheelTextAdapter(Context context) {
		// -1 means items are plain TextViews created in code rather than inflated.
		this(context, -1);
	}
	
	/**
	 * Constructor
	 * @param context the current context
	 * @param itemResource the resource ID for a layout file containing a TextView to use when instantiating items views
	 */
	protected AbstractWheelTextAdapter(Context context, int itemResource) {
		// A text resource of 0 means the item view itself must be the TextView.
		this(context, itemResource, 0);
	}
	
	/**
	 * Constructor
	 * @param context the current context
	 * @param itemResource the resource ID for a layout file containing a TextView to use when instantiating items views
	 * @param itemTextResource the resource ID for a text view in the item layout
	 */
	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		itemResId = itemResource;
		textViewResId = itemTextResource;
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getItemView(int index, View convertView, ViewGroup parent) {
		// An index out of range yields null instead of a view.
		if (index >= 0 && index < getItemsCount()) {
			if (convertView == null) {
				convertView = createItemView(itemResId, parent);
			}
			TextView textView = findTextView(convertView, textViewResId);
			if (textView != null) {
				CharSequence text = getItemText(index);
				// Null text is shown as an empty string, so a reused view does not keep its old
				// text.
				if (text == null) {
					text = "";
				}
				textView.setText(text);
				
				// -1 stands for a plain TextView item
				if (itemResId == -1) {
					configureTextView(textView);
				}
			}
			
			return convertView;
		}
		return null;
	}


	@Override
	public View getEmptyView(View convertView, ViewGroup parent) {
		if (convertView == null) {
			// emptyItemResId defaults to 0, for which createItemView returns null.
			convertView = createItemView(emptyItemResId, parent);
		}

		if ((emptyItemResId == -1) && (convertView instanceof TextView)) {
			configureTextView((TextView)convertView);
		}

		return convertView;
	}

	/**
	 * Configures text view. Is called for the plain TextView items (resource -1).
	 * @param view the text view to be configured
	 */
	protected void configureTextView(TextView view) {
		view.setTextColor(textColor);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		view.setEllipsize(TextUtils.TruncateAt.END);
		view.setLines(1);
	}
	
	/**
	 * Loads a text view from view
	 * @param view the text view or layout containing it
	 * @param textResource the text resource Id in layout
	 * @return the loaded text view
	 */
	private TextView findTextView(View view, int textResource) {
		TextView text = null;
		try {
			// With resource 0 and a view that is not a TextView, this returns null, and
			// getItemView returns the view without setting text.
			if (textResource == 0 && view instanceof TextView) {
				text = (TextView) view;
			} else if (textResource != 0) {
				// If the id names a view that is not a TextView, the cast fails and is rethrown as
				// IllegalStateException.
				text = (TextView) view.findViewById(textResource);
			}
		} catch (ClassCastException e) {
			DMLog.e("AbstractWheelAdapter", "You must supply a resource ID for a TextView");
			throw new IllegalStateException(
					"AbstractWheelAdapter requires the resource ID to be a TextView", e);
		}
		
		return text;
	}
	
	/**
	 * Creates a view from resource
	 * @param resource the resource ID
	 * @param parent the parent view
	 * @return the created view
	 */
	private View createItemView(int resource, ViewGroup parent) {
		// -1 gives a plain TextView and 0 gives no view. Any other id is inflated without
		// attaching to the parent.
		if (resource == -1) {
			return new TextView(context);
		} else if (resource != 0) {
			return inflater.inflate(resource, parent, false);
		}
		return null;
	}
	
	/**
	 * Returns text for specified item
	 * @param index the item index
	 * @return the text of specified items
	 */
	protected abstract CharSequence getItemText(int index);
}

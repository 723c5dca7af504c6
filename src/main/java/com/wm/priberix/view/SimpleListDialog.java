/*
 * A themed dialog that shows a title over a list of KV entries, hands the tapped entry to an
 * ItemChooseCallBack and then closes. The constructor only stores the title, list and callback.
 * onCreate inflates the layout, wires the click handlers and binds TimeAdapter to the stored list.
 * Each row's text is the entry's value prefixed with a "today" or "tomorrow" label chosen by its
 * flag.
 */
package com.wm.priberix.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;
import com.wm.priberix.dto.KV;

import java.util.ArrayList;
import java.util.List;

public class SimpleListDialog extends Dialog {

	private static String TAG = SimpleListDialog.class.getSimpleName();
	private ItemChooseCallBack mChooseCallBack;

	private Button okButton, cancelButton;
	private List<KV> mKvs;
	private Context context;
	private int position;
	private TextView tvTitle;
	private JazzyListView mJazzyListView;
	private TimeAdapter mTimeAdapter;
	private String mTitle;
	private RelativeLayout dialogRootLayout;

	public SimpleListDialog(Context context, int theme, String title,
			List<KV> mValues, ItemChooseCallBack mConfirmListener) {
		super(context, theme);

		this.context = context;
		mChooseCallBack = mConfirmListener;
		mKvs = mValues;
		mTitle = title;

		// A null list becomes an empty one, so the adapter's getCount and getItem need no null
		// check.
		if (mKvs == null) {
			mKvs = new ArrayList<KV>();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(
				R.layout.simple_list_dialog_layout, null);
		setContentView(view);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height for the dialog window.
		getWindow().setLayout(-1, -2);

		dialogRootLayout = (RelativeLayout) findViewById(R.id.dialog_root_layout);
		// A tap on the root layout closes the dialog without calling the callback.
		dialogRootLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		mJazzyListView = (JazzyListView) findViewById(R.id.simple_listview);
		mJazzyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Reads the entry back through the adapter, which returns the list element at the
				// same index.
				KV mKv = (KV) parent.getItemAtPosition(position);

				// The callback is optional, and the dialog closes whether or not one was given.
				if (mChooseCallBack != null) {
					mChooseCallBack.onChoosed(mKv);
				}
				dismiss();
			}

		});
		tvTitle = (TextView) findViewById(R.id.simple_title);

		tvTitle.setText(mTitle);
		mTimeAdapter = new TimeAdapter(context, mKvs);
		mJazzyListView.setAdapter(mTimeAdapter);
		mTimeAdapter.notifyDataSetChanged();

	}

	/**
	 * Adapter over the dialog's list; item ids are just the row positions.
	 */
	class TimeAdapter extends BaseAdapter {

		private Context mContext;
		private List<KV> mTestBeans;
		private LayoutInflater mInflater;

		public TimeAdapter(Context context, List<KV> pBeans) {
			mContext = context;
			this.mTestBeans = pBeans;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {

			return mTestBeans.size();
		}

		@Override
		public Object getItem(int position) {

			return mTestBeans.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The holder is created with a newly inflated row and kept in its tag, so a recycled
			// row skips the findViewById lookups.
			PoHolder mHolder;
			if (convertView == null) {
				mHolder = new PoHolder();
				convertView = mInflater.inflate(
						R.layout.single_text_item_layout, null);
				mHolder.tvTypeName = (TextView) convertView
						.findViewById(R.id.single_item_data);
				mHolder.ivChoose = (ImageView) convertView
						.findViewById(R.id.single_arrow);
				convertView.setTag(mHolder);
			} else {
				mHolder = (PoHolder) convertView.getTag();
			}

			KV mBeanKv = (KV) getItem(position);

			// Flag "0" gives the "today" prefix and "1" the "tomorrow" prefix; any other flag sets
			// no text here.
			if ("0".equals(mBeanKv.flag)) {
				mHolder.tvTypeName.setText("今天 " + mBeanKv.value);
			}

			if ("1".equals(mBeanKv.flag)) {
				mHolder.tvTypeName.setText("明天 " + mBeanKv.value);
			}

			return convertView;
		}
	}

	class PoHolder {
		TextView tvTypeName;
		ImageView ivChoose;
	}

	/**
	 * Receives the chosen entry just before the dialog dismisses itself.
	 */
	public interface ItemChooseCallBack {

		public void onChoosed(KV v);

	}
}

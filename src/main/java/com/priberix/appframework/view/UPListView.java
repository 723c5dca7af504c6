/*
 * Shows a JavaScript array as a pull-to-refresh list whose rows are built from template views.
 * UPView children passed to addView become templates, not visible children, and populate sets the
 * array and refreshes the adapter. For each row, the adapter picks the first template whose match
 * expression is true for that row's object. It then reuses a recycled view with the same match
 * text or deep-clones the template, fills it with the row data, and sizes it to the list width and
 * its measured height.
 */
package com.priberix.appframework.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.priberix.appframework.resource.UPResourceCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeObject;

public class UPListView extends UPView {

	private ListView mListView;
	private PullToRefreshView mPullToRefreshView;

	private ArrayList<UPView> templateList = new ArrayList<UPView>();

	public String onpull;

	public UPListView(Context context) {
		super(context);
		
		mPullToRefreshView = new PullToRefreshView(context);
		mListView = new ListView(context);
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		mListView.setAdapter(new BaseAdapter() {

			// Recycled rows keyed by match text. A put replaces any earlier view under the same
			// key, so at most one spare per template is kept, and getReusableView removes what it
			// returns.
			private HashMap<String, UPView> cache = new HashMap<String, UPView>();
			@Override
			public int getCount() {
				// Before populate runs, jsData is null and the list shows no rows.
				return jsData == null ? 0 : (int)jsData.getLength();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			private UPView getReusableView(String match){
				UPView reusableView = cache.get(match);
				if(reusableView != null){
					cache.remove(match);
				}
				return reusableView;
			}

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // The view Android offers for recycling goes into the cache instead of being
                // reused directly, because it may belong to a different template than this row
                // needs.
                if (view instanceof UPView) {
                    UPView reusableView = (UPView) view;
                    if (reusableView.getMatch() != null) {
                        cache.put(reusableView.getMatch(), reusableView);
                    }
                }

				View ret = null;
				NativeObject cellData = (NativeObject) jsData.get(position);
				UPView rt = null;
	            for (UPView tpl : templateList) {
                    if (isCellMatched(tpl, cellData)) {
                        rt = tpl;
                        break;
                    }
	            }

                // No template matched, so the row is an empty plain View.
                if (rt == null) {
                    ret = new View(UPListView.this.getContext());
                } else {
                    UPView upView = getReusableView(rt.getMatch());
                    if(upView == null){
                        upView = rt.deepClone();
                    }
                    ret = upView;
                    upView.populatePageData(cellData);
                    int width = mListView.getWidth();
                    int height = (int) upView.measureHeight();

                    ViewGroup.LayoutParams lp = new AbsListView.LayoutParams(width, height);
                    ret.setLayoutParams(lp);
                }


				return ret;
			}
		});

		mPullToRefreshView.addView(mListView);
		super.addView(mPullToRefreshView);
	}

    /**
     * The first ${key} in the match text is replaced by the row's value as a JavaScript literal,
     * the result is evaluated, and only "true" counts. For example, with ${kind}=='news' and kind
     * "news" the script is 'news'=='news'. A null value substitutes nothing, and text without ${
     * followed by a closing brace never matches.
     */
    private boolean isCellMatched(UPView upv, NativeObject cellData) {
        boolean rt = false;
        String cMatch = upv.getMatch();
        if (cMatch == null) return false;
        int startIndex = cMatch.indexOf("${");
        if (startIndex > 0) {
            int keyStart = startIndex + 2;
        }
        int endIndex = cMatch.indexOf("}", startIndex);
        if (startIndex < 0 || endIndex < startIndex) {
            return false;
        }

        String key = cMatch.substring(startIndex + 2, endIndex);
        Object value = getValueFromJSObject(cellData, key);
        String strValue;
        if (value != null) {
        	if (value instanceof String) {
				strValue = "'" + escapeJSString((String) value) + "'";
			} else {
				strValue = value.toString();
			}
		} else {
			strValue = "";
		}
        String jsScript = cMatch.substring(0, startIndex) + strValue + cMatch.substring(endIndex + 1);
        if ("true".equals(getJSEngine().evaluate(jsScript).toString())) {
            rt = true;
        }

        return rt;
    }

    private static String escapeJSString(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == 0x7f || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

	@Override
	public void addView(View view){
		// Views that are not UPView are dropped, and nothing is attached here, so templates are
		// never drawn themselves.
		if(view instanceof UPView) {
            UPView upView = (UPView) view;
            this.templateList.add(upView);
        }
	}

	@Override
	public void layoutChildren(){
		int l = getLeft();
		int t = getTop();
		int r = getRight();
		int b = getBottom();

		// The pull-to-refresh wrapper fills the area inside the padding.
		float _x1 = layoutParam.padding.left;
		float _y1 = layoutParam.padding.top;
		float _x2 = r - l - layoutParam.padding.right;
		float _y2 = b - t - layoutParam.padding.bottom;

		int innerX1 = (int) _x1;
		int innerY1 = (int) _y1;
		int innerX2 = (int) _x2;
		int innerY2 = (int) _y2;

		mPullToRefreshView.layout(innerX1, innerY1, innerX2, innerY2);
	}

	private String data;

	public void setData(String v) {
		this.data = v;
	}

	public void setOnPull(String v) {
		this.onpull = v;
	}

	public void setHeaderBackgroundImage(String v) {
		String locatedSrcSpec = resourceLocator.locateResource(v);
		resourceLoader.loadResource(locatedSrcSpec, new UPResourceCallback() {
			@Override
			public void callback(byte[] src) {
				// The image is set from the loader's callback; null or empty data leaves the
				// header as it is.
				if (src != null && src.length != 0) {
					Bitmap b = BitmapFactory.decodeByteArray(src, 0, src.length);
					mPullToRefreshView.setHeaderBackgroundImage(b);
				}
			}
		});
	}

	public void setHeaderArrowImage(String v) {
		String locatedSrcSpec = resourceLocator.locateResource(v);
		resourceLoader.loadResource(locatedSrcSpec, new UPResourceCallback() {
			@Override
			public void callback(byte[] src) {
				if (src != null && src.length != 0) {
					Bitmap b = BitmapFactory.decodeByteArray(src, 0, src.length);
					mPullToRefreshView.setHeaderArrowImage(b);
				}
			}
		});
	}

	private NativeArray jsData;

	/**
	 * Stores the array reference, which getCount and getView read on each call, and tells the
	 * adapter to rebuild the visible rows.
	 */
	public void populate(NativeArray data) {
		this.jsData = data;
		BaseAdapter listAdapter = (BaseAdapter) mListView.getAdapter();
		listAdapter.notifyDataSetChanged();
	}
}

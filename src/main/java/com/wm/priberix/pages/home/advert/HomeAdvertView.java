/*
 * A dismissible advert banner that inflates its layout, sizes the advert image to the screen, and
 * reports close and image taps to an optional AdvertCallBack. Setting a URL loads the picture
 * through the shared image loader, and AdvertImageListener handles the response for this view.
 */
package com.wm.priberix.pages.home.advert;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wm.priberix.R;
import com.wm.priberix.business.http.HttpManager;

public class HomeAdvertView extends RelativeLayout {

	@Bind(R.id.icon_close)
	ImageView iconClose;
	@Bind(R.id.image_advert)
	ImageView imageAdvert;
	/**
	 * May stay null; both click handlers check it before calling.
	 */
	private AdvertCallBack callBack;
	public void setCallBack(AdvertCallBack mcallBack) {
		this.callBack = mcallBack;
	}
	public HomeAdvertView(Context context) {
		super(context);
		initView(context);
	}

	public HomeAdvertView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(final Context context) {
		inflate(context, R.layout.homepage_advert_view, this);
		// Binding must follow inflate, because imageAdvert is read right after.
		ButterKnife.bind(this);

		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		int widthPixels = metrics.widthPixels;
		int heightPixels = metrics.heightPixels;

		ViewGroup.LayoutParams layoutParams = imageAdvert.getLayoutParams();
		layoutParams.width = widthPixels;
		// Full width by a third of the height, e.g. a 1080x1920 screen gives a 1080x640 image.
		layoutParams.height = heightPixels / 3;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@OnClick(R.id.icon_close)
	public void dismiss() {
		// Hides itself before notifying, so the banner disappears even with no callback set.
		setVisibility(GONE);
		if (callBack != null)
			callBack.onClose();
	}

	@OnClick(R.id.image_advert)
	public void clickAdvertImg() {
		if (callBack != null)
			callBack.onAdvertClick();
	}

	public void setImageAdvertUrl(String url) {
		// Null or empty URLs are ignored and the current image stays.
		if (url == null || url.length() == 0) {
			return;
		}
		HttpManager.getImageLoader().get(url, new AdvertImageListener(this));
	}
	

}

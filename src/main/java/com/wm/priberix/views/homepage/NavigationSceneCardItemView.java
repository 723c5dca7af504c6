/*
 * Builds a card with a title, a description and up to four product images in two rows, sized to
 * half the screen width. The constructor inflates the layout, computes sizes in updateLayout and
 * prepares the background drawables. setData then binds an IndexConfigPo: it tints the card from
 * bgColor, resizes the reused list of image views to the ware count, and loads each image with its
 * own click handler. A click on the text area or on an image records a tracking event through
 * HomePageGotoManager and forwards to a resource through Main's navigator. The description click
 * does nothing until setData has stored a config.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.base.ImageCornerType;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.util.ColorUtil;
import com.wm.priberix.pages.main.Main;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 首页导航场景卡片
 */
public class NavigationSceneCardItemView extends RelativeLayout {
	private int cardWidth;
	private int cardHeight;
	private int imageSize;
	private LinearLayout imageContainer;
	private LinearLayout row1;
	private LinearLayout row2;
	private View shadowView;
	private RelativeLayout describeContainer;
	private TextView titleView;
	private TextView infoView;
	private String bgColor;
	private int position;
	private IndexConfigPo sourceConfig;

	private GradientDrawable bgDrawable;
	private GradientDrawable shadowDrawable;
	private RelativeLayout containerLayout;

	private IndexConfigPo indexConfig;

	private LinkedList<GAImageView> imageViews;

	private int wareCount = 0;
	private int sceneIndex;

	public NavigationSceneCardItemView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.item_navigation_scene_card, this);
		containerLayout = (RelativeLayout) findViewById(R.id.mContainer);
		imageContainer = (LinearLayout) findViewById(R.id.scene_image_container);
		row1 = (LinearLayout) findViewById(R.id.scene_row1);
		row2 = (LinearLayout) findViewById(R.id.scene_row2);
		shadowView = findViewById(R.id.scene_shadow);
		describeContainer = (RelativeLayout) findViewById(R.id.scene_card_describe);
		titleView = (TextView) findViewById(R.id.scene_title);
		infoView = (TextView) findViewById(R.id.scene_info);
		// Half the screen width after 15dp margins on each side; for example, a 1080px screen at
		// density 3 gives (1080 - 90) / 2 = 495.
		cardWidth = (AndroidUtil.getScreenWidth(getContext()) - AndroidUtil.dp2px(getContext(), 15 * 2)) / 2;

		imageViews = new LinkedList<GAImageView>();

		// Must run after cardWidth is set, since the image size and the heights are derived from
		// it.
		updateLayout();
		// mutate() gives this view its own drawable state, so recolouring it in applyBgColor
		// leaves other views that use the same background resource unchanged.
		bgDrawable = (GradientDrawable) imageContainer.getBackground().mutate();

		shadowDrawable = new GradientDrawable();
		shadowDrawable.setShape(GradientDrawable.RECTANGLE);
		// Colours are set later in applyBgColor; with BOTTOM_TOP the first colour sits at the
		// bottom.
		shadowDrawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);

		describeContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guards clicks that happen before setData has run or when the config has no
				// resource.
				if (indexConfig != null && indexConfig.resource != null) {
					trackClick("home_guess_card_click", "瀑布流_卡片点击");
					Main.getInstance().getGANavigator().forward(indexConfig.resource);
				}
			}
		});
	}

	private void updateLayout() {
		// Two images share each row after 18dp of padding; 495 - 54 = 441, shifted right by one,
		// gives 220.
		imageSize = (cardWidth - AndroidUtil.dp2px(getContext(), 9 * 2)) >> 1;
		// Keeps a 69:173 ratio to the card width; 69 * 495 / 173 = 197.43, which truncates to 197.
		cardHeight = scaleProduct(173, 69, cardWidth);

		// 动态绑定 containerLayout 宽高
		ViewGroup.LayoutParams layoutParams = containerLayout.getLayoutParams();
		layoutParams.width = cardWidth;
		// The image area is almost square (the width less 6dp) with the text area below it; 495 -
		// 18 + 197 = 674.
		layoutParams.height = cardWidth - AndroidUtil.dp2px(getContext(), 2 * 3) + cardHeight;
		containerLayout.setLayoutParams(layoutParams);

		// 动态绑定 describeContainer 宽高
		RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) describeContainer.getLayoutParams();
		rlParams.height = cardHeight;
		describeContainer.setLayoutParams(rlParams);
	}

	public void setData(final IndexConfigPo config, int sceneIndex, IndexConfigPo sourceConfig, int position) {
		// A null config or ware list returns early and leaves the previously bound content on
		// screen.
		if (config == null || config.wareList == null) {
			return;
		}
		this.indexConfig = config;
		this.position = position;
		this.sceneIndex = sceneIndex;
		this.sourceConfig = sourceConfig;

		// An empty bgColor keeps the earlier colours; an unparseable one makes Color.parseColor
		// throw inside applyBgColor.
		if (!TextUtils.isEmpty(config.bgColor)) {
			bgColor = config.bgColor;
			applyBgColor();
		}

		titleView.setText(config.cardTitle);
		infoView.setText(config.cardDesc);

		// Rows are rebuilt only when the count changes; with the same count the existing views
		// stay and only their images and listeners are rebound.
		if (imageViews.size() != config.wareList.size()) {
			row1.removeAllViews();
			row2.removeAllViews();
			wareCount = config.wareList.size();
			rebuildImageViews();
		}

		for (int index = 0; index < wareCount; index++) {
			GAImageView imageView = imageViews.get(index);
			// The first two images and the later ones get different background drawables; the
			// later ones also get the TOP2RADIUS corner type.
			if (index > 1) {
				imageView.setBackground(getResources().getDrawable(R.drawable.cms_shape_navigation_scene_image_bg));
				imageView.setCornerImageUrl(config.wareList.get(index).spImgUrl, imageSize, imageSize, AndroidUtil.dp2px(getContext(), 8), ImageCornerType.TOP2RADIUS);
			} else {
				imageView.setBackground(getResources().getDrawable(R.drawable.square_recipe_item_bg));
				imageView.setCornerImageUrl(config.wareList.get(index).spImgUrl, imageSize, imageSize, AndroidUtil.dp2px(getContext(), 8));
			}
			// The index is copied into a final local so that each listener captures its own
			// position.
			final int order = index;
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					trackClick("home_guess_card_click", "瀑布流_卡片点击");
					Main.getInstance().getGANavigator().forward(config.wareList.get(order).resource);
				}
			});
		}
	}

	private void applyBgColor() {
		titleView.setTextColor(Color.parseColor(bgColor));
		bgDrawable.setColor(ColorUtil.withAlpha(0.16f, Color.parseColor(bgColor)));
		imageContainer.setBackground(bgDrawable);
		// Gradient that goes from a 0.3 alpha variant of bgColor at the bottom to a 0 alpha
		// variant at the top.
		shadowDrawable.setColors(new int[]{ColorUtil.withAlpha(0.3f, Color.parseColor(bgColor)), ColorUtil.withAlpha(0f, Color.parseColor(bgColor))});
		shadowView.setBackground(shadowDrawable);
	}

	private void rebuildImageViews() {
		if (imageViews.isEmpty()) {

			for (int i = 0; i < wareCount; i++) {
				imageViews.add(new GAImageView(getContext()));
			}
		} else {
			if (wareCount < imageViews.size()) {

				int count = imageViews.size() - wareCount;

				for (int i = 0; i < count; i++) {
					// LinkedList.remove() drops the head each time, so surplus views are taken
					// from the front and the remaining ones shift forward.
					imageViews.remove();
				}
			} else if (wareCount > imageViews.size()) {

				int count = wareCount - imageViews.size();

				for (int i = 0; i < count; i++) {
					imageViews.add(new GAImageView(getContext()));
				}
			}
		}

		// Only indexes 0 to 3 are placed; any further image views stay in the list without being
		// added to a row.
		for (int index = 0; index < wareCount; index++) {
			if (index == 0 || index == 1) {
				// Each image is preceded by a blank spacer 6dp wide and as tall as the image.
				LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(AndroidUtil.dp2px(getContext(), 2 * 3), imageSize);
				row1.addView(getLineView(), lineLayoutParams);
				LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(imageSize, LayoutParams.WRAP_CONTENT);
				row1.addView(imageViews.get(index), linearLayoutParams);
			} else if (index == 2 || index == 3) {
				LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(AndroidUtil.dp2px(getContext(), 2 * 3), imageSize);
				row2.addView(getLineView(), lineLayoutParams);
				LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(imageSize, LayoutParams.WRAP_CONTENT);
				row2.addView(imageViews.get(index), linearLayoutParams);
			}
		}
	}

	protected int scaleProduct(int container, int pictureWidth, int screenWidth) {
		synchronized (this) {
			double width = Integer.valueOf(pictureWidth).doubleValue();
			// Computed in double and truncated toward zero by intValue.
			double pHeight = width * screenWidth / container;
			return Double.valueOf(pHeight).intValue();
		}
	}

	private View getLineView() {
		return new View(getContext());
	}

	private void trackClick(String eventId, String eventName) {
		HashMap<String, String> params = new HashMap<>();
		// Every click event carries the fixed extras source=2 and rec=5, together with the card's
		// own resource, even when an image was clicked.
		params.put("source", "2");
		params.put("rec", "5");
		HomePageGotoManager.getInstance().trackClickWithExtras(sourceConfig, indexConfig.resource, eventId, eventName, params);
	}
}
